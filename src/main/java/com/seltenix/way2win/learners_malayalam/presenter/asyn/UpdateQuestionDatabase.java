/*
 * Downloads the question list as the second stage of a content update; it is started by
 * UpdateExamDatabase and starts UpdateImages. doInBackground fetches QuestionJson.php for the app
 * id through PresenterSub. jsonParsor fills TempDataBase's question arrays while moving the shared
 * progress from 100 toward 200. On "DEAL" with a live connection, onPostExecute launches
 * UpdateImages and sets progress to 200. On any other outcome it clears isUpdationOnGoing, cancels
 * the notification and shows a toast.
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

public class UpdateQuestionDatabase extends AsyncTask<String, Void, String> implements Presenter {

    Context context;
    String examData;
    ProgressBar progressBar;
    /**
     * Offset for this stage on the shared progress scale, between exams (0) and images (200).
     */
    int lastProgress = 100;


    public UpdateQuestionDatabase(Context c, String examData, ProgressBar progressBar) {
        this.context = c;
        this.examData = examData;
        this.progressBar = progressBar;
    }

    @Override
    protected String doInBackground(String... params) {
        long totalTime = System.currentTimeMillis();
        Log.e("Train-Any-questionDownload-startTime", totalTime + "ms");

        String urlName = TempDataBase.domain + "/views/json/QuestionJson.php?id=" + TempDataBase.app_id;
        PresenterSub presenterSub = new PresenterSub();
        BufferedReader br = presenterSub.connection(urlName);
        String dealStatus = jsonParsor(br);
        Log.e("Train-Any-questionDownload-endTime", System.currentTimeMillis() + "ms");
        Log.e("Train-Any-question_downloading_totalTime", (System.currentTimeMillis() - totalTime) + "ms or" + ((System.currentTimeMillis() - totalTime) / 1000) + "s");

        return dealStatus;
    }


    @Override
    protected void onPostExecute(String status) {

        // Built up front with the connection message for the no-network branch; the server-failure
        // branch replaces it with its own toast.
        Toast toast = Toast.makeText(context, "Internet connection failed", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);

        if (status.equals("DEAL")) {
            if (isInternetAccess()) {
                // Kept in TempDataBase as the current image task, then run; its onPreExecute
                // clears the image folder before downloads begin.
                TempDataBase.updateImages = new UpdateImages(context, progressBar);
                TempDataBase.updateImages.execute();
                // Marks the question stage complete, since the parse loop's last value is 100 +
                // (n-1)*100/n, below 200.
                TempDataBase.progressBar.setProgress(200);
                TempDataBase.setNotification(200);

            } else {
                // UpdateImages ends the update on the other path.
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
        // && binds tighter than ||, so this is true when mobile is connected or Wi-Fi is
        // connected.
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
            // Only the first response line is read, so the JSON must arrive on one line.
            jsonStr = inputStream.readLine();
            inputStream.close();
            // An empty response is a failure, and initQuestion is never called.
            if (jsonStr != null) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObject.getJSONArray("question");
                // Sizes the question arrays before the loop fills indexes 0 to n-1.
                TempDataBase.initQuestion(jsonArray.length());
                int length = jsonArray.length();
                Log.e("Train-Any-No.of.questions", length + "");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo_inside = jsonArray.getJSONObject(i);
                    TempDataBase.question_ex_id[i] = jo_inside.getString("ex_id");
                    // Unlike the other fields, each stored qid ends with a newline.
                    TempDataBase.question_q_id[i] = jo_inside.getString("qid") + "\n";
                    TempDataBase.question_question[i] = jo_inside.getString("question");
                    TempDataBase.question_option1[i] = jo_inside.getString("choice1");
                    TempDataBase.question_option2[i] = jo_inside.getString("choice2");
                    TempDataBase.question_option3[i] = jo_inside.getString("choice3");
                    TempDataBase.question_option4[i] = jo_inside.getString("choice4");
                    TempDataBase.question_mark[i] = jo_inside.getString("mark");
                    // Only choice1_details is kept as the answer details.
                    TempDataBase.question_ans_detais[i] = jo_inside.getString("choice1_details");

                    // Integer division: with 200 questions, entry 40 gives 40 * 100 / 200 = 20,
                    // plus lastProgress 100 gives 120.
                    int progress = (i * 100) / length;
                    TempDataBase.progressBar.setProgress(progress + lastProgress);
                    TempDataBase.setNotification(progress + lastProgress);


                }
            }
            // Any result but "DEAL" sends onPostExecute to its server-failure toast.
            jsonStr = jsonStr == null ? "empty response" : "DEAL";
        } catch (Exception e) {
            // A read or parse failure ends the update here, and onPostExecute repeats this in its
            // failure branch.
            TempDataBase.isUpdationOnGoing = false;
            TempDataBase.cancelNotification();
            e.printStackTrace();
            jsonStr = e + "";
        }
        return jsonStr;
    }
}
