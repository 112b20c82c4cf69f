package com.sellarel.base.rule;

import com.sellarel.mcloud.data.bean.dbtable.Rule;
import com.sellarel.mcloud.data.bean.dbtable.RuleItem;

/**
 * 判定测量数据的异常状态：以缓存的服务器规则（{@link NewRuleCache}）为准。
 */
public final class RuleEngine {

    private static final RuleEngine INSTANCE = new RuleEngine();

    private RuleEngine() {
    }

    public static RuleEngine getInstance() {
        return INSTANCE;
    }

    /** The first cached rule whose conditions the measurement meets, or null. */
    public Rule findRule(Object measureData) {
        return ResourceUriManager.getInstance().getCache().findRule(measureData);
    }

    /** The rule item the measurement matches; its state is the measurement's abnormal state (0 when none). */
    public RuleItem evaluate(Object measureData) {
        // The account and the contact are passed as null, so the match is made without knowing
        // whom the measurement belongs to.
        return ResourceUriManager.getInstance().getCache().matchRuleItem(measureData, null, null);
    }

    /**
     * Gives the same result as evaluate.
     */
    public RuleItem matchRule(Object measureData) {
        return evaluate(measureData);
    }
}
