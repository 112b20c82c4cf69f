/*
 * A Builder collects request parameters and a URL; fetch sends them through a Jsoup GET and
 * returns the parsed Document, with any IOException passed to the caller. Builder.fetch is
 * shorthand for build().fetch().
 */
package com.sellarel.mcloud.html;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * HTML抓取方法
 */
public class HtmlFetcher {
    private Map<String, String> params = new HashMap<String, String>();
    private String url;
    private int timeout = 10 * 1000;

    private HtmlFetcher(Builder builder) {
        // The fetcher takes the builder's map by reference, so addParam calls made after build
        // also change what this fetcher sends.
        this.params = builder.params;
        this.url = builder.url;
        this.timeout = builder.timeout;
    }

    public Document fetch() throws IOException {
        // On a GET, Jsoup appends the data map to the URL as query parameters.
        return Jsoup.connect(url).data(params).get();
    }

    /**
     * 创建Builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * 内部Builder
     */
    public static class Builder {
        private Map<String, String> params = new HashMap();
        private String url;
        private int timeout = 10 * 1000;

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Document fetch() throws IOException {
            return this.build().fetch();
        }

        public HtmlFetcher build() {
            return new HtmlFetcher(this);
        }
    }
}
