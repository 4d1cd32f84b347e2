package com.quanevan.tyty.inst.model.book;

public class BookDownloader {
    public static class DownloadRequest {}
    public static class Param {}
    public static class ShareParam {}
}
