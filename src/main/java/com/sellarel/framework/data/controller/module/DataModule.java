package com.sellarel.framework.data.controller.module;

import android.content.Context;

import com.sellarel.framework.data.bean.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * The module specifications of one account, kept while the account is logged in.
 */
public class DataModule {

    /**
     * Set to null by release(); nothing here reads it afterwards.
     */
    private Account account;

    private Context context;

    private final List<ModuleSpecification> specifications = new ArrayList<>();

    /**
     * Only the application context is kept, so the module never holds on to an activity for as
     * long as the account stays logged in.
     */
    protected DataModule(Account account, Context context) {
        this.account = account;
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach this module; null
     * leaves the module empty.
     */
    public synchronized void setSpecifications(List<ModuleSpecification> specs) {
        specifications.clear();
        if (specs != null) {
            specifications.addAll(specs);
        }
    }

    /** The specification with this module key, or null. */
    public synchronized ModuleSpecification getSpecification(String moduleKey) {
        for (ModuleSpecification spec : specifications) {
            if (spec.getTag() != null && spec.getTag().equals(moduleKey)) {
                return spec;
            }
        }
        return null;
    }

    /** Drops what the module holds; it is not used after this. */
    public synchronized void release() {
        specifications.clear();
        account = null;
        context = null;
    }
}
