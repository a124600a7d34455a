/*
 * POST request parameters that carry a file map on top of the AbstractParams values, created by
 * PostParamsBuilder and handed to PostRequestBuilder.
 */
package com.renbetec.baselib.network.params;

import com.renbetec.baselib.network.request.PostRequestBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PostParams extends AbstractParams implements IPostParams {
    private static final long serialVersionUID = -2230622301352829649L;

    public static class PostParamsBuilder extends ParamsBuilder<PostParamsBuilder, PostParams> {

        Map<String, File> fileMap = new HashMap<>();

        public PostParamsBuilder addFile(String key, File file) {
            // Paths that don't exist or are directories are silently dropped; a null file throws.
            if (file.exists() && file.isFile()) {
                fileMap.put(key, file);
            }
            return this;
        }

        public PostParams build() {
            // Without an explicit tag the builder URL becomes the tag; if both are null the tag
            // stays null and the source tag is used.
            if (tag == null) {
                tag = url;
            }
            return new PostParams(this);
        }
    }

    private Map<String, File> fileMap = new HashMap<>();

    public PostParams(PostParamsBuilder builder) {
        super(builder);
        // Source files go in first, then the builder's, so a builder entry replaces a source entry
        // with the same key.
        if (builder.source != null) {
            this.fileMap.putAll(builder.source.fileMap);
        }
        this.fileMap.putAll(builder.fileMap);
    }

    @Override
    public Map<String, File> files() {
        return fileMap;
    }

    @Override
    public String getRequestBuilderClazz() {
        return PostRequestBuilder.class.getName();
    }
}
