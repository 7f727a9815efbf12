package com.telrazo.basemvplib.impl;

/**
 * A screen's presenter. The screens here run without one and hand back null.
 */
public interface IPresenter {
}
