package com.welvovio.tapdesk.data;

// Answer of Service's file uploads.
public class UploadObject {
}
