/*
 * Developer test screen with click handlers that each take the clicked View. They flip global
 * flags in Logger and AppConfig, show the current account and DefenderServiceManager status, and
 * build simulated long-term blood-oxygen records of three sizes. They also refresh the OXYL paging
 * cache, dump cached blood-oxygen records to a text file and upload a small test file. Record
 * building and file dumping run on new threads; the other handlers run on the UI thread.
 * EventUpload events reach the activity while it is registered with the default EventBus, from
 * onStart to onDestroy, and are appended to the tv_show text.
 */
package com.sellarel.cloud.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.PagingController;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.defender.DefenderServiceManager;
import com.sellarel.cloud.measure.bloodoxygen.cache.BloodOxygenCache;
import com.sellarel.cloud.measure.bloodoxygenlong.cache.BloodOxygenLongCache;
import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.cloud.upload.UploadClient;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygenLong;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.util.MeasureUidUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev);

        TextView textView = (TextView) findViewById(R.id.tv_person);
        // Null when no account is signed in; the screen then shows a prompt to check the account
        // instead of an id.
        Account currentAccount = AccountProxy.getInstance().getCurrentAccount();
        StringBuffer buffer = new StringBuffer("当前账户信息：");
        if (currentAccount == null) {
            buffer.append("none,检查当前账户");
        } else {
            // Only the id of the current account is written into the on-screen text.
            buffer.append("id:" + currentAccount.getId());
        }
        textView.setText(buffer.toString());
    }

    /**
     * Writes a text dump of the BloodOxygen records returned by prepareUpgradeData; the file is
     * written on a background thread by saveOxygenResults.
     */
    public void devStore(final View view) {

        BloodOxygenCache cache = new BloodOxygenCache();
        saveOxygenResults(cache.prepareUpgradeData());
    }

    public void dev6(final View view) {
        // Logger.debugLog is static, so the toggle holds for the whole process until tapped again;
        // the snackbar reports the new state.
        Logger.debugLog = !Logger.debugLog;
        Snackbar.make(view, String.format("当前%s模式", Logger.debugLog ? "日志显示" : "不显示日志"), Snackbar.LENGTH_SHORT).show();
    }

    public void dev1(final View view) {
        // Flips the static developer-mode flag in AppConfig; other code reading it sees the change
        // at once.
        AppConfig.isDeveloperMode = !AppConfig.isDeveloperMode;
        Snackbar.make(view, String.format("当前%s模式", AppConfig.isDeveloperMode ? "是开发" : "不是开发者"), Snackbar.LENGTH_SHORT).show();
    }

    public void devJpush(final View view) {
        TextView textView = (TextView) findViewById(R.id.tv_show);
        // The registration id and the isRunning result are appended, not replaced, so every tap
        // adds two more lines to tv_show.
        String registrationId = DefenderServiceManager.getInstance().getRegistrationId();
        boolean running = DefenderServiceManager.getInstance().isRunning();
        textView.append("\nregisterId:" + registrationId);
        textView.append("\nisJpushStoped:" + running);

    }

    public void dev2(final View view) {
        // Stores simulated long-term oxygen data and logs how long each step takes
        new Thread(new Runnable() {
            @Override
            public void run() {
                // All timings below are System.nanoTime differences, so each logged value is in
                // nanoseconds.
                long time = System.nanoTime();
                List<Integer> oxygen = new ArrayList<>();
                List<Integer> rate = new ArrayList<>();

                // Builds 6 * 60 * 60 = 21600 samples. Oxygen cycles through 77..96 every 20
                // samples and rate through 50..109 every 60; for example, i = 25 gives oxygen 77 +
                // 5 = 82 and rate 50 + 25 = 75.
                for (int i = 0; i < 6 * 60 * 60; i++) {

                    oxygen.add(77 + i % 20);
                    rate.add(50 + i % 60);

                }

                Logger.e("OxygenLong", ">>>创建模拟数据消耗的时间:" + (System.nanoTime() - time));

                BloodOxygenLongCache cache = new BloodOxygenLongCache();
                // The cache is bound to the current account before the record is created, so the
                // new record is tied to whoever is signed in at that moment.
                cache.setAccountAttached(AccountProxy.getInstance().getCurrentAccount());

                long time_1 = System.nanoTime();
                // Each list is encoded to a byte array first because addNewMeasureData takes the
                // oxygen and rate data as bytes.
                byte[] toByteArray = MeasureUidUtil.oxygenToBytes(oxygen);
                Logger.e("OxygenLong", ">>>转换成oxygen byte 消耗的时间:" + (System.nanoTime() - time_1));

                long time_2 = System.nanoTime();
                byte[] toByteArray2 = MeasureUidUtil.rateToBytes(rate);
                Logger.e("OxygenLong", ">>>rate byte 消耗的时间:" + (System.nanoTime() - time_2));

                long time_3 = System.nanoTime();
                // Returns the record whose oxygen and rate lists are used below to compute the
                // averages.
                BloodOxygenLong bloodOxygenLong = cache.addNewMeasureData(toByteArray, toByteArray2);
                Logger.e("OxygenLong", ">>>插入数据库 消耗的时间:" + (System.nanoTime() - time_3));

                long time_4 = System.nanoTime();
                // The average is cast to int, which drops any fractional part.
                int oxygenAverage = (int) MeasureUidUtil.average(bloodOxygenLong.getOxygenLongList());
                Logger.e("OxygenLong", ">>>计算oxygen 平均值 消耗的时间:" + (System.nanoTime() - time_4));

                long time_5 = System.nanoTime();
                int rateAverage = (int) MeasureUidUtil.average(bloodOxygenLong.getRateLongList());
                Logger.e("OxygenLong", ">>>计算rate 平均值 消耗的时间:" + (System.nanoTime() - time_5));

                // The averages, period and action flag are set on the record before invalidate and
                // flush, so the flushed record carries them.
                bloodOxygenLong.setOxygenAverage(oxygenAverage);
                bloodOxygenLong.setPeriod(2);
                bloodOxygenLong.setRateAverage(rateAverage);
                bloodOxygenLong.setActionFlag(1001);
                bloodOxygenLong.invalidate();

                cache.flush(bloodOxygenLong);
                Snackbar.make(view, ">>>数据新增完成", Snackbar.LENGTH_SHORT).show();
            }
        }).start();

    }

    /**
     * Refreshes the cache controller of the OXYL module with null arguments and shows the task's
     * error code and message in a snackbar once the result is posted. The cast requires that
     * module's cache controller to be a PagingController.
     */
    public void dev3(final View view) {
        PagingController controller = ((PagingController) ModuleManager.getInstance()
                .getModule(DeviceType2.OXYL)
                .getCacheController());
        controller.refresh(null, null, new TaskCallback2() {

            @Override
            public void onPostExecute(int actionTag, TaskResult taskResult) {
                super.onPostExecute(actionTag, taskResult);
                Snackbar.make(view, ">>>" + taskResult.getErrorCode() + "," + taskResult.getErrorMessage(), Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same steps as dev2 but with 60 * 60 = 3600 samples.
     */
    public void dev4(final View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long time = System.nanoTime();
                List<Integer> oxygen = new ArrayList<>();
                List<Integer> rate = new ArrayList<>();

                for (int i = 0; i < 60 * 60; i++) {

                    oxygen.add(77 + i % 20);
                    rate.add(50 + i % 60);

                }

                Logger.e("OxygenLong", ">>>创建模拟数据消耗的时间:" + (System.nanoTime() - time));

                BloodOxygenLongCache cache = new BloodOxygenLongCache();
                cache.setAccountAttached(AccountProxy.getInstance().getCurrentAccount());

                long time_1 = System.nanoTime();
                byte[] toByteArray = MeasureUidUtil.oxygenToBytes(oxygen);
                Logger.e("OxygenLong", ">>>转换成oxygen byte 消耗的时间:" + (System.nanoTime() - time_1));

                long time_2 = System.nanoTime();
                byte[] toByteArray2 = MeasureUidUtil.rateToBytes(rate);
                Logger.e("OxygenLong", ">>>rate byte 消耗的时间:" + (System.nanoTime() - time_2));

                long time_3 = System.nanoTime();
                BloodOxygenLong bloodOxygenLong = cache.addNewMeasureData(toByteArray, toByteArray2);
                Logger.e("OxygenLong", ">>>插入数据库 消耗的时间:" + (System.nanoTime() - time_3));

                long time_4 = System.nanoTime();
                int oxygenAverage = (int) MeasureUidUtil.average(bloodOxygenLong.getOxygenLongList());
                Logger.e("OxygenLong", ">>>计算oxygen 平均值 消耗的时间:" + (System.nanoTime() - time_4));

                long time_5 = System.nanoTime();
                int rateAverage = (int) MeasureUidUtil.average(bloodOxygenLong.getRateLongList());
                Logger.e("OxygenLong", ">>>计算rate 平均值 消耗的时间:" + (System.nanoTime() - time_5));

                bloodOxygenLong.setOxygenAverage(oxygenAverage);
                bloodOxygenLong.setPeriod(2);
                bloodOxygenLong.setRateAverage(rateAverage);
                bloodOxygenLong.setActionFlag(1001);
                bloodOxygenLong.invalidate();

                cache.flush(bloodOxygenLong);
                Snackbar.make(view, ">>>数据新增完成", Snackbar.LENGTH_SHORT).show();
                return;
            }
        }).start();

    }

    /**
     * Same steps as dev2 with 10 * 60 = 600 samples. Since 600 is a multiple of both 20 and 60,
     * each oxygen value appears 30 times and each rate value 10 times.
     */
    public void dev5(final View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long time = System.nanoTime();
                List<Integer> oxygen = new ArrayList<>();
                List<Integer> rate = new ArrayList<>();

                for (int i = 0; i < 10 * 60; i++) {

                    oxygen.add(77 + i % 20);
                    rate.add(50 + i % 60);

                }

                Logger.e("OxygenLong", ">>>创建模拟数据消耗的时间:" + (System.nanoTime() - time));

                BloodOxygenLongCache cache = new BloodOxygenLongCache();
                cache.setAccountAttached(AccountProxy.getInstance().getCurrentAccount());

                long time_1 = System.nanoTime();
                byte[] toByteArray = MeasureUidUtil.oxygenToBytes(oxygen);
                Logger.e("OxygenLong", ">>>转换成oxygen byte 消耗的时间:" + (System.nanoTime() - time_1));

                long time_2 = System.nanoTime();
                byte[] toByteArray2 = MeasureUidUtil.rateToBytes(rate);
                Logger.e("OxygenLong", ">>>rate byte 消耗的时间:" + (System.nanoTime() - time_2));

                long time_3 = System.nanoTime();
                BloodOxygenLong bloodOxygenLong = cache.addNewMeasureData(toByteArray, toByteArray2);
                Logger.e("OxygenLong", ">>>插入数据库 消耗的时间:" + (System.nanoTime() - time_3));

                long time_4 = System.nanoTime();
                int oxygenAverage = (int) MeasureUidUtil.average(bloodOxygenLong.getOxygenLongList());
                Logger.e("OxygenLong", ">>>计算oxygen 平均值 消耗的时间:" + (System.nanoTime() - time_4));

                long time_5 = System.nanoTime();
                int rateAverage = (int) MeasureUidUtil.average(bloodOxygenLong.getRateLongList());
                Logger.e("OxygenLong", ">>>计算rate 平均值 消耗的时间:" + (System.nanoTime() - time_5));

                bloodOxygenLong.setOxygenAverage(oxygenAverage);
                bloodOxygenLong.setPeriod(2);
                bloodOxygenLong.setRateAverage(rateAverage);
                bloodOxygenLong.setActionFlag(1001);
                bloodOxygenLong.invalidate();

                cache.flush(bloodOxygenLong);
                Snackbar.make(view, ">>>数据新增完成", Snackbar.LENGTH_SHORT).show();
                return;
            }
        }).start();

    }

    /**
     * Builds one text entry per record with its id and measure UID, plus the contact person's ids
     * and display name when one is attached. A null or empty list produces only the no-data
     * marker. The text is then written to aProfile/tmp.txt under external storage.
     */
    private static void saveOxygenResults(final List<BloodOxygen> results) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer buffer = new StringBuffer();
                buffer.append("res:");
                if (results == null || results.size() == 0) {
                    buffer.append("no data");
                } else {
                    for (int i = 0; i < results.size(); i++) {
                        BloodOxygen bloodOxygen = results.get(i);
                        ContactPerson belongContactPerson = bloodOxygen.getBelongContactPerson();
                        buffer.append("item>>> id:" + bloodOxygen.getId() + ",measureID:" + bloodOxygen.getMeasureUID());
                        if (belongContactPerson != null) {
                            buffer.append("item contact>>> id:" + belongContactPerson.getId() + "," + belongContactPerson.getContactPersonID()
                                    + ",name:"
                                    + belongContactPerson.getDisplayName());
                        }
                        // A blank line separates consecutive records in the dump.
                        buffer.append("\n\n");
                    }
                }
                String fileName = Environment.getExternalStorageDirectory() + "/aProfile";

                try {
                    File file = new File(fileName);
                    if (!file.exists()) {
                        // mkdirs also creates any missing parent folders.
                        file.mkdirs();
                    }
                    BufferedOutputStream bufOut;
                    FileOutputStream out;
                    // FileOutputStream opened without the append flag truncates the file, so each
                    // run replaces the previous dump.
                    out = new FileOutputStream(fileName + "/tmp.txt");

                    bufOut = new BufferedOutputStream(out);

                    // getBytes uses the platform default charset.
                    bufOut.write(buffer.toString().getBytes());

                    bufOut.close();

                } catch (IOException e) {
                   
                    // An I/O failure is only printed to the stack trace; the caller gets no
                    // signal.
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Logs how many ContactPerson rows queryAll returned; with queryAll as written the count is 0.
     */
    public void devTransfer(final View view) {
        List<?> userList = queryAll(ContactPerson.class);
        try {
            // A null list is logged as 0 rows.
            Logger.e("trigger", "onUpgrade--->执行数据迁移：" + (userList == null ? 0 : userList.size()) + "条");
        } catch (Exception e) {
            
            e.printStackTrace();
            Log.d("trigger", e.getMessage());
        }
    }

    /**
     * Returns a new empty list whatever class is passed in.
     */
    private List<?> queryAll(Class<?> class1) {
        List<?> list = new ArrayList<>();
        return list;
    }

    public void devApi(final View view) {
        // Flips the static choice between the local and the remote API; the snackbar names the
        // mode now active.
        AppConfig.useLocalApi = !AppConfig.useLocalApi;
        Snackbar.make(view, String.format("当前api处于%s模式", AppConfig.useLocalApi ? "本地" : "远程"), Snackbar.LENGTH_SHORT).show();

    }

    /**
     * Runs only when external storage is mounted. It writes a small text file to
     * archive/test_upload.txt and passes the file's name and full path to
     * UploadClient.putAttachment.
     */
    public void devUpload(View view) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                String rootDir = (Environment.getExternalStorageDirectory().getPath()) + "/archive/";
                File file = new File(rootDir);
                if (!file.exists()) {
                    file.mkdirs();

                }

                // The file is fully written and closed before putAttachment, so the upload sees
                // the complete content.
                FileOutputStream out = new FileOutputStream(rootDir + "test_upload.txt");

                out.write("test for upload files".getBytes());

                out.close();
                UploadClient.getInstance().putAttachment("test_upload.txt", rootDir + "test_upload.txt");

            }
        } catch (Exception e) {
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, which the TextView updates below
     * require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUpload eventCallback) {

        TextView textView = (TextView) findViewById(R.id.tv_show);
        // This line runs before the null check, so a null event still appends the text null.
        textView.append("\n\nreceive file" + eventCallback);
        if (eventCallback != null) {
            textView.append("\nfileName==>" + eventCallback.fileName);
            textView.append("\nfilePath==>" + eventCallback.localPath);
            textView.append("\nupload state==>" + eventCallback.uploadState);
            textView.append("\nremote path==>" + eventCallback.remotePath);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen comes back to the foreground. The check prevents a
        // second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering happens only in onDestroy, so events keep arriving while the activity is
        // stopped.
        EventBus.getDefault().unregister(this);
    }

    public void gotoDevS(View view) {
        Intent testSIntent = new Intent(this, DevSActivity.class);
        startActivity(testSIntent);
    }
    public void createCheckList(View view){
       
    }
}
