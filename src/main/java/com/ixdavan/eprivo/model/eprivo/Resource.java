/*
 * Declares read-write access to a file-like item's content id, name, MIME type, file path, int
 * size and inline flag.
 */
package com.ixdavan.eprivo.model.eprivo;

public interface Resource {

    String getContentId();

    void setContentId(String id);

    String getName();

    void setName(String name);

    String getMimeType();

    void setMimeType(String mimeType);

    String getFilePath();

    void setFilePath(String filePath);

    int getSize();

    void setSize(int size);

    boolean isInline();

    void setInline(boolean inline);

}
