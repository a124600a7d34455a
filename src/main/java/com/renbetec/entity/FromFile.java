package com.renbetec.entity;

import java.io.File;

/**
 * A file to upload: filname names the form part, parameterName and contentType describe it.
 */
public class FromFile {
    private final String filname;
    private final File file;
    private final String parameterName;
    private final String contentType;

    public FromFile(String filname, File file, String parameterName, String contentType) {
        this.filname = filname;
        this.file = file;
        this.parameterName = parameterName;
        this.contentType = contentType;
    }

    public String getFilname() {
        return filname;
    }

    public File getFile() {
        return file;
    }
}
