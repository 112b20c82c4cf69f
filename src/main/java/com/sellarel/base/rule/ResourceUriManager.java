/*
 * Holds a single NewRuleCache, created along with the singleton when the class loads, and returns
 * that same object as the rule cache and as the image provider, so both answer from the same
 * cached rule tables.
 */
package com.sellarel.base.rule;

import com.sellarel.base.uri.ImageUriProvider;

/**
 * 管理测量结果用到的规则缓存与状态图片：二者都由 {@link NewRuleCache}（缓存在 Rule、RuleItem 表中的服务器规则）提供。
 */
public final class ResourceUriManager {

    private static final ResourceUriManager INSTANCE = new ResourceUriManager();

    private final NewRuleCache cache = new NewRuleCache();

    private ResourceUriManager() {
    }

    public static ResourceUriManager getInstance() {
        return INSTANCE;
    }

    public NewRuleCache getCache() {
        return cache;
    }

    public RuleItemCache getRuleCache() {
        return cache;
    }

    public ImageUriProvider getImageUriProvider() {
        return cache;
    }
}
