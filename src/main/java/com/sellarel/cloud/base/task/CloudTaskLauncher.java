/*
 * Static entry points that build and execute the cloud tasks, attaching the caller's TaskCallback2
 * and, when a Context is given, a progress dialog. Send-mail, login verify, logout and account
 * update each keep their last task in a static field. They skip the launch while that task is
 * still RUNNING, so a repeated request takes effect only after the first one finishes. Email
 * sharing and the Boolean task create a new task on every call, with no such guard.
 */
package com.sellarel.cloud.base.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.progress.CustomDialogProgress;

/**
 * 启动各类任务，同一任务仍在运行时不会重复启动
 *
 */
public class CloudTaskLauncher {

    /**
     * Each field holds the most recent task of its kind; it is replaced on the next launch once
     * that task has left the RUNNING state.
     */
    private static AccountVerifyTask accountVerifyTask;
    private static AccountUpdateTask accountUpdateTask;
    private static CredentialTask credentialTask;
    private static AccessTokenTask accessTokenTask;

    /**
     * 启动 mail 服务
     *
     * @param context
     * @param email
     * @param op
     */
    public static void launchSendMail(Context context, String email, String op, String sn, String accessToken,
                                      TaskCallback2 callback) {
        // A call made while the previous send is running is dropped silently, and its callback is
        // never attached to any task.
        if (credentialTask == null || credentialTask.getStatus() != AsyncTask.Status.RUNNING) {
            credentialTask = new CredentialTask(email, op, sn, accessToken);
            credentialTask.setTaskCallback(callback);

            if (context != null) {
                CustomDialogProgress dialogProgress = new CustomDialogProgress(context, "正在发送中");
                credentialTask.setProgress(dialogProgress);
            }

            credentialTask.execute();
        }
    }

    /**
     * 以邮件分享：发给 receivers，主题 subject，正文 content
     */
    public static void shareByEmail(Context context, String accessToken, String receivers, String subject,
                                    String content, TaskCallback2 callback) {
        // Uses the same CredentialTask class as launchSendMail but not its static field, so a
        // share can run alongside a send.
        CredentialTask task = new CredentialTask(accessToken, receivers, subject, content);
        task.setTaskCallback(callback);
        if (context != null) {
            task.setProgress(new CustomDialogProgress(context, "正在发送中"));
        }
        task.execute();
    }

    /**
     * 登陆的校验
     *
     * @param context
     * @param account
     */
    public static void launchAccountVerify(Context context, Account account, TaskCallback2 callback) {
        if (accountVerifyTask == null || accountVerifyTask.getStatus() != AsyncTask.Status.RUNNING) {
            accountVerifyTask = new AccountVerifyTask(account);
            accountVerifyTask.setTaskCallback(callback);
            accountVerifyTask.execute();
        }
    }

    /**
     * @param context
     * @param callback
     */
    public static void launchLogout(Context context, Account account, TaskCallback2 callback) {
        if (accessTokenTask == null || accessTokenTask.getStatus() != AsyncTask.Status.RUNNING) {
            // The token is read right away, so account must not be null here.
            accessTokenTask = new AccessTokenTask(account.getAccessToken());
            if (context != null) {
                // The loading text comes from string resources, whereas the mail launchers use
                // fixed text.
                accessTokenTask.setProgress(new CustomDialogProgress(context, context.getResources().getString(
                        R.string.punlic_loading)));
            }
            accessTokenTask.setTaskCallback(callback);
            accessTokenTask.execute();
        }
    }


    /**
     * 发出一个AccountUpdateTask
     *
     * @param account
     */
    public static void launchAccountUpdate(Context context, Account account, TaskCallback2 callback) {
        if (accountUpdateTask == null || accountUpdateTask.getStatus() != AsyncTask.Status.RUNNING) {
            // profileType and the extras are left unset, so editProfile receives null for the type
            // and for both extra values.
            accountUpdateTask = new AccountUpdateTask(account.getAccessToken(), null, account);
            accountUpdateTask.setTaskCallback(callback);
            accountUpdateTask.execute();
        }
    }


    /**
     * 发出一个BooleanParamTask
     */
    public static void launchBooleanTask(Context context, String firstParam, String secondParam, Boolean flag, String thirdParam, TaskCallback2 callback) {
        BooleanParamTask task = null;
        task = new BooleanParamTask(firstParam, secondParam, flag, thirdParam);
        task.setTaskCallback(callback);
        task.execute();
    }
}
