/*
 * Downloads the exam list as the first stage of a content update and starts the question stage
 * when it succeeds. doInBackground fetches ExamJson.php for the current app id through
 * PresenterSub, and jsonParsor fills TempDataBase's exam arrays while moving the shared progress
 * bar and notification across 0 to 100. On the UI thread, onPostExecute then either launches
 * UpdateQuestionDatabase, which carries progress on from 100, or ends the update. To end it, it
 * clears isUpdationOnGoing, cancels the notification and shows a toast.
 */
package com.seltenix.way2win.learners_malayalam.presenter.asyn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.seltenix.way2win.learners_malayalam.presenter.Presenter;
import com.seltenix.way2win.learners_malayalam.presenter.PresenterSub;
import com.seltenix.way2win.learners_malayalam.temp.TempDataBase;

import java.io.BufferedReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateExamDatabase extends AsyncTask<String, Void, String> implements Presenter {

    Context context;
    /**
     * Only handed on to the next stage; the progress calls in this class go to
     * TempDataBase.progressBar instead.
     */
    ProgressBar progressBar;
    /**
     * Offset added to this stage's percentage; 0 puts exam parsing first on the shared scale,
     * before questions (100) and images (200).
     */
    int lastProgress = 0;

    public UpdateExamDatabase(Context c, ProgressBar progressBar) {
        this.context = c;
        this.progressBar = progressBar;
    }

    @Override
    protected String doInBackground(String... params) {
        // params are ignored; the URL comes from TempDataBase's domain and app id alone.
        String urlName = TempDataBase.domain + "/views/json/ExamJson.php?id=" + TempDataBase.app_id;
        long totalTime = System.currentTimeMillis();
        Log.e("Train-Any-examDownload-startTime", totalTime + "ms");
        PresenterSub presenterSub = new PresenterSub();
        BufferedReader br = presenterSub.connection(urlName);
        // The result is "DEAL" on success, or "empty response" or the exception text on failure.
        // onPostExecute treats anything but "DEAL" as a failure.
        String dealStatus = jsonParsor(br);

        Log.e("Train-Any-examDownload-endTime", System.currentTimeMillis() + "ms");
        Log.e("Train-Any-exam_downloading_totalTime", (System.currentTimeMillis() - totalTime) + "ms or " + ((System.currentTimeMillis() - totalTime) / 1000) + "s");

        return dealStatus;
    }


    @Override
    protected void onPostExecute(String status) {
        Toast toast;
        // Connectivity is checked before the question stage starts; with no connection the update
        // ends here with a toast instead.
        if (status.equals("DEAL")) {
            if (isInternetAccess()) {
                // Kept in TempDataBase as the current question task; status, which is always
                // "DEAL" on this branch, is passed as its exam data.
                TempDataBase.updateQuestionDatabase = new UpdateQuestionDatabase(context, status, progressBar);
                TempDataBase.updateQuestionDatabase.execute();
                // Marks the exam stage complete, since the parse loop stops short of 100: its last
                // entry gives (n-1)*100/n, such as 98 for 50 exams.
                TempDataBase.progressBar.setProgress(100);
                TempDataBase.setNotification(100);
            } else {
                toast = Toast.makeText(context, "Internet connection failed", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                TempDataBase.isUpdationOnGoing = false;
                TempDataBase.cancelNotification();
                toast.show();
            }


        } else {
            TempDataBase.isUpdationOnGoing = false;
            TempDataBase.cancelNotification();
            toast = Toast.makeText(context, "server connection failed", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }

    }


    public boolean isInternetAccess() {

        boolean internetAccess;
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without a mobile radio has no mobile network info.
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // && binds tighter than ||, so this reads as mobile connected, or Wi-Fi connected.
        if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED ||
                connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            internetAccess = true;
        } else {
            internetAccess = false;
        }
        return internetAccess;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    public String jsonParsor(BufferedReader inputStream) {
        String jsonStr;
        try {
            // Only the first line is read, so the whole JSON document must arrive on a single
            // line.
            jsonStr = inputStream.readLine();
            inputStream.close();
            // An empty response with no line is a failure, and initExam is never called.
            if (jsonStr != null) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObject.getJSONArray("exam");
                // Sizes the exam arrays to the entry count before the loop writes indexes 0 to
                // n-1.
                TempDataBase.initExam(jsonArray.length());
                int length = jsonArray.length();
                Log.e("Train-Any-No of exams", length + "");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo_inside = jsonArray.getJSONObject(i);
                    TempDataBase.exam_id[i] = jo_inside.getString("id");
                    // get plus an empty string turns a number or other JSON value into its text,
                    // where id and description use getString.
                    TempDataBase.exam_title[i] = jo_inside.get("title") + "";
                    TempDataBase.exam_total_time[i] = jo_inside.get("total_time") + "";
                    TempDataBase.exam_total_questions[i] = jo_inside.get("total_questions") + "";
                    TempDataBase.exam_description[i] = jo_inside.getString("description");

                    // Integer division: with 50 exams, entry 10 gives 10 * 100 / 50 = 20, offset by
                    // lastProgress (0 here).
                    int progress = (i * 100) / length;
                    TempDataBase.progressBar.setProgress(progress + lastProgress);
                    TempDataBase.setNotification(progress + lastProgress);


                }
            }
            // A line that was present and parsed without error becomes "DEAL".
            jsonStr = jsonStr == null ? "empty response" : "DEAL";
        } catch (Exception e) {
            // A read or parse failure ends the update here on the background thread, and
            // onPostExecute's failure branch then does the same before its toast.
            TempDataBase.isUpdationOnGoing = false;
            TempDataBase.cancelNotification();
            e.printStackTrace();
            jsonStr = e + "";
        }


        return jsonStr;
    }
}
