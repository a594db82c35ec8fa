/*
 * Describes one file for a multipart upload: the file on disk, its form field name, and the
 * filename sent.
 */
package com.obrinor.weconexbaselibrary.http2;

import java.io.File;

public class FormFile {
	/** 上传文件的数据 */
	public File file;
	/** 请求参数名称 */
	public String fieldName;
	/** 文件名称 */
	public String fileName;

	public FormFile(File file, String fieldName, String fileName) {
		this.file = file;
		this.fieldName = fieldName;
		this.fileName = fileName;
	}
}
