/*
 * Wraps a list of chapter beans in one object that can travel as a Parcelable, for example inside
 * an Intent or Bundle. The list is set through the constructor or setter and read back through the
 * getter. The Android framework rebuilds instances through CREATOR, which hands the Parcel to the
 * protected constructor. It also uses CREATOR to allocate arrays of this type.
 */
package com.telrazo.bookshelf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BookChapterListBean implements Parcelable {
    /**
     * createFromParcel : 从序列化后的对象中创建原始对象
     * newArray : 创建指定长度的原始对象数组
     */
    public static final Parcelable.Creator<BookChapterListBean> CREATOR = new Parcelable.Creator<BookChapterListBean>() {
        /**
         * 从序列化后的对象中创建原始对象
         */
        @Override
        public BookChapterListBean createFromParcel(Parcel source) {
            return new BookChapterListBean(source);
        }
        /**
         * 创建指定长度的原始对象数组
         */
        @Override
        public BookChapterListBean[] newArray(int size) {
            return new BookChapterListBean[size];
        }
    };

    /**
     * Chapter list that this object carries; it holds whatever list reference the constructor or
     * setter was given.
     */
    private List<BookChapterBean> chapterBeanList;

    public BookChapterListBean(List<BookChapterBean> chapterBeanList) {
        this.chapterBeanList = chapterBeanList;
    }

    public List<BookChapterBean> getChapterBeanList() {
        return chapterBeanList;
    }

    public void setChapterBeanList(List<BookChapterBean> chapterBeanList) {
        this.chapterBeanList = chapterBeanList;
    }

    @Override
    public int describeContents() {
        // Zero tells the framework that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {


    }

    protected BookChapterListBean(Parcel in) {

    }

}
