/*
 * Downloads every question image as the third stage of a content update and then hands off to
 * InsertDataAsyn. onPreExecute empties or creates the Q_images folder under
 * TempDataBase.path_SD_card. doInBackground fetches ImageJson.php, and jsonParsor walks its result
 * entries, calling downloadImage for each named question or option image and moving the shared
 * progress from 200 toward 300. downloadImage checks that the target stays inside Q_images, then
 * streams the file from the server's uploads folder. On "DEAL", onPostExecute sets progress to 295
 * and starts InsertDataAsyn; otherwise it ends the update with a toast.
 */
package com.seltenix.way2win.learners_malayalam.presenter.asyn;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.seltenix.way2win.learners_malayalam.database.InsertDataAsyn;
import com.seltenix.way2win.learners_malayalam.presenter.Presenter;
import com.seltenix.way2win.learners_malayalam.presenter.PresenterSub;
import com.seltenix.way2win.learners_malayalam.temp.TempDataBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateImages extends AsyncTask<String, Void, String> implements Presenter {
    /**
     * Offset for this stage on the shared progress scale, after exams (0) and questions (100).
     */
    int lastProgress = 200;
    Context context;
    ProgressBar progressBar;

    public UpdateImages(Context c, ProgressBar progressBar) {
        this.context = c;
        this.progressBar = progressBar;

    }

    @Override
    protected String doInBackground(String... params) {
        String urlName = TempDataBase.domain + "/views/json/ImageJson.php?id=" + TempDataBase.app_id;
        PresenterSub presenterSub = new PresenterSub();
        BufferedReader br = presenterSub.connection(urlName);
        String dealStatus = jsonParsor(br);
        return dealStatus;
    }

    /**
     * Returns "done" on success or the exception text on any failure, including a rejected path;
     * nothing is thrown to the caller.
     */
    public String downloadImage(String qid, String url_Name) {
        try {
            File imageFolder = new File(TempDataBase.path_SD_card + "/Q_images/");
            File questionFolder = new File(imageFolder, qid);
            // Both the question folder and the file must resolve under their parent folder; a qid
            // or name of ".." resolves above it and is rejected before any network call.
            if (!isInsideFolder(imageFolder, questionFolder)
                    || !isInsideFolder(questionFolder, new File(questionFolder, url_Name))) {
                throw new IOException("Invalid image path: " + qid + "/" + url_Name);
            }

            // The server path mirrors the local layout: uploads/Questions/qid/name is saved as
            // Q_images/qid/name.
            URL url = new URL(TempDataBase.domain + "/uploads/Questions/" + qid + "/" + url_Name);

            long total_time = System.currentTimeMillis();
            Log.e("Train-Any-image", qid + "/" + url_Name);
            Log.e("Train-Any-image-startTime", total_time + "ms");

            InputStream input = url.openStream();

            try {
                File file;
                file = new File(TempDataBase.path_SD_card + "/Q_images/" + qid + "/");
                // mkdir makes one level only, so the SD path, Q_images and the question folder are
                // created in that order.
                if (!file.exists()) {
                    new File(TempDataBase.path_SD_card + "/").mkdir();
                    new File(TempDataBase.path_SD_card + "/Q_images/").mkdir();
                    file.mkdir();
                }

                OutputStream output = new FileOutputStream(new File(file, url_Name));

                try {
                    byte[] buffer = new byte[2048];
                    int bytesRead;

                    // read returns -1 at end of stream, which ends the loop; each pass writes only
                    // the bytes actually read into the 2048-byte buffer.
                    while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) {
                        output.write(buffer, 0, bytesRead);
                    }
                } finally {

                    // The finally blocks close both streams even when a read or write throws; the
                    // exception then reaches the outer catch.
                    output.close();
                }
            } finally {
                input.close();
                Log.e("Train-Any-image", qid + "/" + url_Name);
                Log.e("Train-Any-image-endTime", System.currentTimeMillis() + "ms");
                Log.e("Train-Any-image-downloading_totalTime", (System.currentTimeMillis() - total_time) + "ms or" + ((System.currentTimeMillis() - total_time) / 1000) + "s");
            }
            return "done";
        } catch (Exception e) {
            Log.e("erorr", e + "");
            return e + "";
        }
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved before the prefix test.
     */
    private static boolean isInsideFolder(File folder, File child) throws IOException {
        String folderPath = folder.getCanonicalPath();
        // The trailing separator keeps a sibling such as Q_images2 from passing as a child of
        // Q_images.
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        return child.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * Deletes children depth-first, because File.delete removes only empty folders. The children's
     * results are ignored, and only the final delete of path is returned, which is false if path
     * did not exist.
     */
    public static boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            // listFiles gives null when path is not a readable folder; true is then returned
            // without deleting it.
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (path.delete());
    }

    @Override
    protected void onPostExecute(String status) {
        if (status.equals("DEAL")) {

            // Sets 295 wherever the loop stopped; with 40 entries the loop's last value is 200 +
            // 39 * 100 / 40 = 297.
            TempDataBase.progressBar.setProgress(295);
            TempDataBase.setNotification(295);
            InsertDataAsyn insertDataAsyn = new InsertDataAsyn(context, progressBar);
            insertDataAsyn.execute();
        } else {
            // Any non-"DEAL" status here comes from an exception in jsonParsor, since failed
            // single images do not change the result.
            TempDataBase.isUpdationOnGoing = false;
            TempDataBase.cancelNotification();
            Toast toast = Toast.makeText(context, "Image download failed", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
    }


    @Override
    protected void onPreExecute() {

        // Runs on the UI thread before doInBackground, so the folder exists before any download
        // starts.
        try {
            File file;
            file = new File(TempDataBase.path_SD_card + "/Q_images/");
            if (!file.exists()) {
                new File(TempDataBase.path_SD_card + "/").mkdir();
                new File(TempDataBase.path_SD_card + "/Q_images/").mkdir();
                file.mkdir();

            } else {
                // Start from an empty image folder
                deleteDirectory(new File(TempDataBase.path_SD_card + "/Q_images/"));
                // deleteDirectory removed Q_images itself, so it is made again; the last mkdir
                // repeats the same path and just returns false.
                new File(TempDataBase.path_SD_card + "/").mkdir();
                new File(TempDataBase.path_SD_card + "/Q_images/").mkdir();
                file.mkdir();

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error in onpreExecute", e + "");
        }

    }

    @Override
    public String jsonParsor(BufferedReader inputStream) {
        String jsonStr;
        int imageCount = 0;
        try {
            long startTime = System.currentTimeMillis();
            Log.e("Train-Any-firstImage-startTime", startTime + "ms");
            // Only the first line of the response is parsed.
            jsonStr = inputStream.readLine();
            inputStream.close();
            // A null line skips the loop but still ends in "DEAL" below, so an empty response
            // moves on to InsertDataAsyn with no images downloaded.
            if (jsonStr != null) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                int length = jsonArray.length();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo_inside = jsonArray.getJSONObject(i);
                    String q_id = jo_inside.getString("qid");
                    // Each entry names up to five images for one question, and "none" marks an
                    // absent one; getString throws if a key is missing, which fails the whole
                    // stage.
                    String img_name1 = jo_inside.getString("question");
                    String img_name2 = jo_inside.getString("option1");
                    String img_name3 = jo_inside.getString("option2");
                    String img_name4 = jo_inside.getString("option3");
                    String img_name5 = jo_inside.getString("option4");

                    // imageCount counts requested downloads, not successful ones. downloadImage's
                    // result is never checked, so a failed image neither stops the loop nor changes
                    // the "DEAL" result.
                    if (!img_name1.equals("none")) {
                        imageCount = imageCount + 1;
                        downloadImage(q_id, img_name1);
                    }
                    if (!img_name2.equals("none")) {
                        imageCount = imageCount + 1;
                        downloadImage(q_id, img_name2);
                    }
                    if (!img_name3.equals("none")) {
                        imageCount = imageCount + 1;
                        downloadImage(q_id, img_name3);
                    }
                    if (!img_name4.equals("none")) {
                        imageCount = imageCount + 1;
                        downloadImage(q_id, img_name4);
                    }
                    if (!img_name5.equals("none")) {
                        imageCount = imageCount + 1;
                        downloadImage(q_id, img_name5);
                    }
                    // Integer division: with 40 entries, entry 10 gives 10 * 100 / 40 = 25, shown
                    // as 225.
                    int progress = (i * 100) / length;
                    TempDataBase.progressBar.setProgress(progress + lastProgress);
                    TempDataBase.setNotification(progress + lastProgress);
                    Log.e("total no of Images", imageCount + "");


                }
            }
            Log.e("Train-Any-LastImage-endTime", System.currentTimeMillis() + "ms");
            Log.e("Train-Any-all_images-downloading_totalTime", (System.currentTimeMillis() - startTime) + "ms or" + ((System.currentTimeMillis() - startTime) / 1000) + "s");

            // Reached whenever parsing finished, with or without a response line.
            jsonStr = "DEAL";
        } catch (Exception e) {
            e.printStackTrace();
            jsonStr = e + "";
        }
        return jsonStr;
    }


}
