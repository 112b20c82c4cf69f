package com.sellarel.base.rule;

import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.RuleItem;

/**
 * 以缓存的规则判定一条测量数据：给出命中的规则条目（其 state 即数据的异常状态）。
 */
public interface RuleItemCache {

    /**
     * The rule item the measurement matches (never null: state 0 when no rule matches). The account and the
     * contact are whom the measurement belongs to.
     */
    RuleItem matchRuleItem(Object measureData, Account account, ContactPerson contactPerson);
}
