/*
 * Runs the face and quiz flows end to end. A photo goes to S3 through TransferUtilityHolder, and
 * the face API, reached through RetrofitClient, finds it by its key. The detected face feeds the
 * aging request, and the uploaded bytes are the colour baseline for the aged and gender-changed
 * pictures. getRetrofit serves detect, list and fetch calls, while getLongRetrofit serves the
 * generating and scoring calls. The quiz test lists, pages, fetches and scores quizzes using ids
 * from the server's fixed data.
 */
package com.seltatix.astrology.zodiac.palmistry.faceapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.seltatix.astrology.zodiac.palmistry.TestSupport;
import com.seltatix.astrology.zodiac.palmistry.base.net.RetrofitClient;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.FaceDetectReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.FaceDetectRes;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.FaceGenerateReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.FaceGenerateRes;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.GenderChangeReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.GenderChangeRes;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizOptionRequest;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesContentReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesListReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesListRes;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesResultReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesResultRes;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.Device;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.FaceInfo;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuestionDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuizDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.S3ImageInfo;
import com.seltatix.astrology.zodiac.palmistry.faceapi.s3.S3Config;
import com.seltatix.astrology.zodiac.palmistry.faceapi.s3.TransferUtilityHolder;
import com.seltatix.astrology.zodiac.palmistry.faceapi.upload.ImageKeyGenerator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The face API and the S3 upload, driven through the app's own clients against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FaceApiTest {

    /**
     * Reads one pixel of a JPEG with ImageIO. The point (100, 105) lies inside the expected face
     * box, where x runs from 60 to 140 and y from 50 to 160, so it samples the face.
     */
    private static int[] rgbAtCentre(byte[] jpeg) throws Exception {
        int c = ImageIO.read(new ByteArrayInputStream(jpeg)).getRGB(100, 105);
        // The shifts bring each channel to the low byte and the mask drops the rest, alpha
        // included. For example, 0xFFC08040 gives {192, 128, 64}.
        return new int[]{(c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff};
    }

    /**
     * Reads a URL's whole response into memory in 8 KB chunks; try-with-resources closes the
     * stream even when a read throws.
     */
    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void uploadedPhotoIsDetectedAgedAndGenderChanged() throws Exception {
        StandInServer server = TestSupport.server();
        File photo = TestSupport.facePhoto("photo.jpg");
        // The same key is later put into S3ImageInfo, which is how the face API finds the uploaded
        // object.
        String key = ImageKeyGenerator.generate();
        TransferObserver upload = TransferUtilityHolder.getInstance(RuntimeEnvironment.getApplication())
                .upload(S3Config.BUCKET, key, photo);
        // like the app, wait for the listener: without one, AWS drops a finished transfer's record
        AtomicReference<TransferState> state = new AtomicReference<>();
        upload.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState newState) {
                state.set(newState);
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
            }

            @Override
            public void onError(int id, Exception e) {
            }
        });
        // Waiting for either end state means a failed upload stops the wait too; the next line
        // tells the two apart.
        TestSupport.waitFor(() -> state.get() == TransferState.COMPLETED || state.get() == TransferState.FAILED);
        assertEquals(TransferState.COMPLETED, state.get());
        byte[] uploaded = Files.readAllBytes(photo.toPath());
        // The bytes stored under the bucket and key must equal the file, so the upload arrived
        // unchanged.
        assertArrayEquals(uploaded, server.getObject(S3Config.BUCKET, key));

        S3ImageInfo image = new S3ImageInfo();
        image.setKey(key);
        // The key ties this record to the upload; the etag and the 200 by 240 size are set by
        // hand, not read from the file.
        image.setEtag("etag");
        image.setImage_width(200);
        image.setImage_height(240);
        FaceApi api = RetrofitClient.getRetrofit().create(FaceApi.class);
        FaceDetectRes detected = api.detectFace(new FaceDetectReq(new Device(), image)).blockingFirst();
        assertTrue(detected.status_result.isSuccess());
        FaceInfo face = detected.getFace_info().get(0);
        int[] box = {face.getLeft(), face.getTop(), face.getWidth(), face.getHeight()};
        // The box is left, top, width, height, and each value may be off by up to 3 pixels. For
        // example, a result of 62, 48, 81, 109 still passes.
        int[] want = {60, 50, 80, 110};
        for (int i = 0; i < 4; i++) {
            assertTrue(Arrays.toString(box), Math.abs(box[i] - want[i]) <= 3);
        }

        FaceApi longApi = RetrofitClient.getLongRetrofit().create(FaceApi.class);
        FaceGenerateReq old = new FaceGenerateReq();
        old.setAge(70);
        // readFromFaceInfo copies the detected face into the request, so aging works on the box
        // found above; the report echoes age 70 back.
        old.readFromFaceInfo(face);
        old.setImage(image);
        old.setDevice(new Device());
        FaceGenerateRes aged = longApi.faceGenerateBigData(old).blockingFirst();
        assertTrue(aged.status_result.isSuccess());
        assertEquals(70, aged.getOld_report().getAge());
        byte[] agedPicture = download(aged.getOld_report().getOld_image_url());
        // replaceAll is greedy up to the last slash, so it keeps only the file name: a URL ending
        // in /out/abc.jpg looks up abc.jpg in the server's image store.
        assertArrayEquals(server.getImage(aged.getOld_report().getOld_image_url().replaceAll(".*/", "")), agedPicture);
        int[] before = rgbAtCentre(uploaded);
        int[] after = rgbAtCentre(agedPicture);
        // aging greys the skin: red and blue come closer together
        assertTrue(Math.abs(after[0] - after[2]) < Math.abs(before[0] - before[2]) - 20);
        // The report also links the untouched original, which downloads as exactly the uploaded
        // bytes.
        assertArrayEquals(uploaded, download(aged.getOld_report().getAuthor_image_url()));

        GenderChangeReq change = new GenderChangeReq();
        change.setDevice(new Device());
        change.setImage(image);
        change.setGender("M");
        GenderChangeRes changed = longApi.genderChange(change).blockingFirst();
        assertTrue(changed.status_result.isSuccess());
        // The pixel is taken at the same point as the baseline, so the comparison is against the
        // same spot of the upload.
        int[] male = rgbAtCentre(download(changed.gender_report.getGender_image_url()));
        // "M" cools the picture: more blue, less red
        assertTrue(male[2] > before[2] + 10 && male[0] < before[0]);
    }

    @Test
    public void faceCallsOnAPhotoNeverUploadedAnswerAnErrorStatus() throws Exception {
        // A server is running, but nothing was uploaded under this key. The failure must come as a
        // status in the body: with the RxJava2 adapter an HTTP error would make blockingFirst
        // throw.
        TestSupport.server();
        S3ImageInfo image = new S3ImageInfo();
        image.setKey("face/never-uploaded.jpg");
        FaceApi api = RetrofitClient.getRetrofit().create(FaceApi.class);
        FaceDetectRes res = api.detectFace(new FaceDetectReq(new Device(), image)).blockingFirst();
        assertFalse(res.status_result.isSuccess());
        assertEquals("IMAGE_NOT_FOUND", res.status_result.getStatus_code());
    }

    /**
     * Each pick is a pair passed in order to QuizOptionRequest. In the calls below the first
     * element is a question id and the second an option id of that question. The question id and
     * quiz type go on the request itself.
     */
    private static QuizzesResultReq answers(long questionId, String type, long[][] picks) {
        List<QuizOptionRequest> list = new ArrayList<>();
        for (long[] p : picks) {
            list.add(new QuizOptionRequest(p[0], p[1]));
        }
        QuizzesResultReq req = new QuizzesResultReq();
        req.setDevice(new Device());
        req.setQuestion_id(questionId);
        req.setQuiz_type(type);
        req.setAnswer_list(list);
        return req;
    }

    @Test
    public void quizzesAreListedFetchedAndScoredFromTheOptionsSent() throws Exception {
        TestSupport.server();
        FaceApi api = RetrofitClient.getRetrofit().create(FaceApi.class);
        QuizzesListReq listReq = new QuizzesListReq();
        listReq.setDevice(new Device());
        listReq.setAccept_types(Arrays.asList("ACCORDING_OPTION", "ACCORDING_SCORE"));
        // Page 1 with size 100 holds all four quizzes. Joining id and type into one string checks
        // order and type in a single comparison.
        QuizzesListRes list = api.getQuizzesListData(1, 100, listReq).blockingFirst();
        assertTrue(list.status_result.isSuccess());
        List<String> ids = new ArrayList<>();
        for (QuizDTO q : list.getQuizzes()) {
            ids.add(q.getQuiz_id() + q.getType());
        }
        assertEquals(Arrays.asList("101ACCORDING_OPTION", "102ACCORDING_SCORE", "201ACCORDING_OPTION",
                "202ACCORDING_SCORE"), ids);
        // Page 2 at size 3 holds what is left after the first three, which is one quiz.
        assertEquals(1, api.getQuizzesListData(2, 3, listReq).blockingFirst().getQuizzes().size());

        QuizzesContentReq fetch = new QuizzesContentReq();
        fetch.setDevice(new Device());
        fetch.setQuiz_id("101");
        List<QuestionDTO> questions = api.getQuizzesContentData(fetch).blockingFirst().getQuiz().getQuestions();
        // In the served data a question id joins the quiz id with a two-digit index, so quiz 101
        // and index 01 give 10101. Options are read by position, so index 1 is the second option,
        // named B.
        assertEquals(4, questions.size());
        assertEquals("10101", questions.get(0).getQuestion_id());
        assertEquals("B", questions.get(0).getOptions().get(1).getName());

        FaceApi longApi = RetrofitClient.getLongRetrofit().create(FaceApi.class);
        // by option: the answer most picked options name wins
        QuizzesResultRes byOption = longApi.getQuizzesResultData(answers(10101, "ACCORDING_OPTION", new long[][]{
                {10101, 101011}, {10102, 101023}, {10103, 101033}, {10104, 101042}})).blockingFirst();
        // The options picked end in 1, 3, 3 and 2, so the third option is picked twice and its
        // answer 101c wins.
        assertEquals("101c", byOption.getQuzi_answer().getAnswer_id());
        // by score: 1 + 2 + 3 = 6 lies in the band 6..9, 4 + 4 + 4 = 12 in 10..12
        QuizzesResultRes mid = longApi.getQuizzesResultData(answers(102, "ACCORDING_SCORE", new long[][]{
                {10201, 102011}, {10202, 102022}, {10203, 102033}})).blockingFirst();
        // In these calls an option's score matches the last digit of its id: 1, 2 and 3 here, and
        // 4, 4 and 4 below.
        assertEquals("102b", mid.getQuzi_answer().getAnswer_id());
        QuizzesResultRes high = longApi.getQuizzesResultData(answers(102, "ACCORDING_SCORE", new long[][]{
                {10201, 102014}, {10202, 102024}, {10203, 102034}})).blockingFirst();
        assertEquals("102c", high.getQuzi_answer().getAnswer_id());
        // an option of another quiz is refused
        QuizzesResultRes wrong = longApi.getQuizzesResultData(answers(102, "ACCORDING_SCORE", new long[][]{
                {10101, 101011}})).blockingFirst();
        // The refusal comes as a failed status, not as an HTTP error.
        assertFalse(wrong.status_result.isSuccess());
    }
}
