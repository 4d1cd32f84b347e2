package com.quanevan.tyty.common.customView;

import android.graphics.Bitmap;

/**
 * 含有图片列表的数据源的封装
 * <p>
 * <p/>
 * 提供指定索引的bitmap以及下载是否成功的 方法
 */
public abstract class BitmapSource {
    /*
     * 获取数据源中图片个数
     */
    public abstract int getCount();

    /*
     * 根据图片的索引获取Bitmap
     */
    public abstract Bitmap getBitmap(int pos);
    /*
     * 检查下载的图片在当前索引下的是否可用
     */
    public abstract Boolean isAvailable(int pos);

}
