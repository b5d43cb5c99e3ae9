/*
 * Stand-in for the app's own backends, which cannot be reached here. One small HTTP server on the
 * loopback answers, from each request:
 *  - S3 (AmazonS3Client, path style, endpoint <host>/s3): PUT /s3/<bucket>/<key> stores the bytes
 *    and answers ETag = quoted MD5 hex; GET gives them back.
 *  - the face API (faceapi.FaceApi): POST /api/v1/face/detect (face box found in the stored
 *    photo), /api/v1/face/old and /api/v1/face/gender (a new picture made from the stored photo,
 *    served from /images/<name>.jpg), /api/v1/quiz/list, /api/v1/quiz/fetch, /api/v1/quiz/result
 *    (quizzes from quizzes.json, answers scored by option or by score as quiz_type says).
 *  - the horoscope API (data.api.ApiService): POST /api/v1/horoscope/forecast, ratings 1..5
 *    computed from the sign and the date.
 *  - the feedback host: multipart POST /api/v1/feedback, answers "1" when contact and detail are
 *    present (else "0") and keeps what it received.
 *  - the article content behind com.api.ArticleApi: GET /api/v1/articles?module_id=<id> from
 *    articles.json, 200 with ETag, or 304 when If-None-Match matches; the article pages
 *    /articles/<id>.html; /privacy and /agreement.
 *  - the server time: GET /api/v1/time -> {"time": <ms>}.
 * Tests start it in-process with StandInServer.start(8090) and stop it with StandInServer.stop();
 * main runs it alone (port 8090, or the first argument). quizzes.json and articles.json are read
 * from the class path (the build copies them there from stubs/server).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the app's backend calls from one loopback HTTP server and keeps what it receives in
 * memory, so tests can read back S3 objects, generated pictures, feedback and request bodies. Its
 * S3 part does less than Amazon S3, as the comments below on the S3 handler show.
 */
public final class StandInServer {

    public static final int DEFAULT_PORT = 8090;
    private static final String RUNNING_KEY = "standin.server.running";

    /** The four ratings of a forecast, in the order they are computed. */
    private static final String[] RATING_KINDS = {"health", "career", "wealth", "love"};

    private static StandInServer running;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService executor;
    private final int port;
    private final JsonObject quizData;
    private final JsonObject articleData;

    /** S3 objects by "bucket/key". */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Pictures the server made, by file name. */
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();
    private final Map<String, String> lastBodies = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        this.quizData = loadJson("quizzes.json").getAsJsonObject();
        this.articleData = loadJson("articles.json").getAsJsonObject();
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.port = http.getAddress().getPort();
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    // ---------------------------------------------------------------- life cycle

    /**
     * Starts the server on the loopback at port (0 = any free port), or returns the one already
     * running there.
     */
    public static synchronized StandInServer start(int port) throws IOException {
        if (running != null) {
            if ((port == 0 || running.port == port) && System.getProperties().get(RUNNING_KEY) == running.http) {
                return running;
            }
            stop();
        }
        // A test host may load this class once per sandbox: a server that another copy left
        // running is found through the JVM's system properties and stopped, freeing the port.
        Object other = System.getProperties().remove(RUNNING_KEY);
        if (other instanceof HttpServer) {
            ((HttpServer) other).stop(0);
        }
        running = new StandInServer(port);
        running.http.start();
        System.getProperties().put(RUNNING_KEY, running.http);
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            System.getProperties().remove(RUNNING_KEY, running.http);
            running.http.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /** The running server, or null. */
    public static synchronized StandInServer get() {
        return running;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(StandInServer::stop));
        System.out.println("stand-in server listening on " + server.baseUrl());
    }

    // ---------------------------------------------------------------- what tests can read

    /** "http://127.0.0.1:<port>/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** The bytes stored by PUT /s3/<bucket>/<key>, or null. */
    public byte[] getObject(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    /** A picture the server made (the last path segment of its URL), or null. */
    public byte[] getImage(String name) {
        return images.get(name);
    }

    /** Every feedback received, oldest first, as part name -> value. */
    public List<Map<String, String>> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The last JSON body POSTed to path (e.g. "/api/v1/face/detect"), or null. */
    public String getLastBody(String path) {
        return lastBodies.get(path);
    }

    /**
     * The rating 1..5 of one kind (health, career, wealth, love) for a sign 1..12 on a date: the
     * first four bytes of MD5("<sign>|<yyyyMMdd>|<kind>") mod 5, plus 1.
     */
    public static int rating(int sign, LocalDate date, String kind) {
        byte[] md5 = md5((sign + "|" + date.format(DateTimeFormatter.BASIC_ISO_DATE) + "|" + kind)
                .getBytes(StandardCharsets.UTF_8));
        int h = ((md5[0] & 0xff) << 24) | ((md5[1] & 0xff) << 16) | ((md5[2] & 0xff) << 8) | (md5[3] & 0xff);
        return Math.floorMod(h, 5) + 1;
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/s3/")) {
                handleS3(ex, method, path.substring(4));
            } else if (path.startsWith("/images/") && "GET".equals(method)) {
                handleImage(ex, path.substring(8));
            } else if ("POST".equals(method) && path.equals("/api/v1/feedback")) {
                handleFeedback(ex);
            } else if ("POST".equals(method) && path.startsWith("/api/v1/")) {
                byte[] raw = readAll(ex.getRequestBody());
                String text = new String(raw, StandardCharsets.UTF_8);
                lastBodies.put(path, text);
                JsonObject req;
                try {
                    JsonElement parsed = new JsonParser().parse(text);
                    req = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    sendJson(ex, 400, status("BAD_REQUEST", "body is not JSON"));
                    return;
                }
                sendJson(ex, 200, post(path, query(ex), req));
            } else if ("GET".equals(method) && path.equals("/api/v1/time")) {
                JsonObject time = new JsonObject();
                time.addProperty("time", System.currentTimeMillis());
                sendJson(ex, 200, time);
            } else if ("GET".equals(method) && path.equals("/api/v1/articles")) {
                handleArticles(ex);
            } else if ("GET".equals(method) && path.startsWith("/articles/")) {
                handleArticlePage(ex, path.substring(10));
            } else if ("GET".equals(method) && path.equals("/privacy")) {
                sendHtml(ex, 200, page("Privacy Policy", textOf(articleData, "privacy")));
            } else if ("GET".equals(method) && path.equals("/agreement")) {
                sendHtml(ex, 200, page("Service Agreement", textOf(articleData, "agreement")));
            } else {
                sendJson(ex, 404, status("NOT_FOUND", method + " " + path));
            }
        } catch (StatusAnswer answer) {
            sendJson(ex, 200, answer.status);
        } catch (Exception e) {
            sendJson(ex, 500, status("SERVER_ERROR", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private JsonObject post(String path, Map<String, String> query, JsonObject req) throws IOException, StatusAnswer {
        switch (path) {
            case "/api/v1/face/detect":
                return faceDetect(req);
            case "/api/v1/face/old":
                return faceOld(req);
            case "/api/v1/face/gender":
                return faceGender(req);
            case "/api/v1/quiz/list":
                return quizList(query, req);
            case "/api/v1/quiz/fetch":
                return quizFetch(req);
            case "/api/v1/quiz/result":
                return quizResult(req);
            case "/api/v1/horoscope/forecast":
                return forecast(req);
            default:
                return status("NOT_FOUND", "POST " + path);
        }
    }

    // ---------------------------------------------------------------- S3

    private void handleS3(HttpExchange ex, String method, String bucketAndKey) throws IOException {
        String name = URLDecoder.decode(bucketAndKey, "UTF-8");
        if ("PUT".equals(method)) {
            byte[] body = readAll(ex.getRequestBody());
            // Neither the Authorization header nor this payload hash is checked against the
            // request. Amazon S3 rejects a request whose signature or payload hash does not match.
            String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
            String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
            if ((sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"))) {
                // The chunk-signature of each chunk is skipped, whereas Amazon S3 verifies every
                // chunk signature. Content-MD5 is not compared either, although Amazon S3 rejects
                // an upload whose digest differs.
                body = decodeAwsChunked(body);
            }
            // Any bucket name is accepted: the object simply lands under "bucket/key". Amazon S3
            // answers NoSuchBucket for a bucket that does not exist. The upload's Content-Type and
            // x-amz-meta headers are not kept.
            objects.put(name, body);
            ex.getResponseHeaders().set("ETag", "\"" + hex(md5(body)) + "\"");
            ex.getResponseHeaders().set("x-amz-request-id", Long.toHexString(System.nanoTime()));
            ex.sendResponseHeaders(200, -1);
        } else if ("GET".equals(method)) {
            byte[] body = objects.get(name);
            if (body == null) {
                // Amazon S3's NoSuchKey error also carries Message, RequestId and HostId elements,
                // which this body leaves out.
                sendText(ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code><Key>" + name + "</Key></Error>");
                return;
            }
            ex.getResponseHeaders().set("ETag", "\"" + hex(md5(body)) + "\"");
            // The content type is guessed from the key's extension, whereas Amazon S3 returns the
            // Content-Type given at upload. A Range header is ignored, so the whole object always
            // comes back with 200 instead of a 206 partial answer.
            sendBytes(ex, 200, contentTypeOf(name), body);
        } else {
            // HEAD, DELETE and the other object operations that Amazon S3 supports all get 405
            // here.
            sendText(ex, 405, "text/plain", "method not allowed");
        }
    }

    /** Body of a STREAMING-AWS4-HMAC-SHA256-PAYLOAD upload: "<hex size>;chunk-signature=..\r\n<data>\r\n"... */
    private static byte[] decodeAwsChunked(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < body.length) {
            int lineEnd = pos;
            while (lineEnd + 1 < body.length && !(body[lineEnd] == '\r' && body[lineEnd + 1] == '\n')) {
                lineEnd++;
            }
            String header = new String(body, pos, lineEnd - pos, StandardCharsets.ISO_8859_1);
            int semi = header.indexOf(';');
            int size = Integer.parseInt((semi < 0 ? header : header.substring(0, semi)).trim(), 16);
            pos = lineEnd + 2;
            if (size == 0) {
                break;
            }
            out.write(body, pos, size);
            pos += size + 2;
        }
        return out.toByteArray();
    }

    /** The stored photo an image block ({key, ...}) names, in any bucket; null when none. */
    private byte[] findUpload(JsonObject image) {
        String key = image == null ? null : textOf(image, "key");
        if (key == null) {
            return null;
        }
        for (Map.Entry<String, byte[]> e : objects.entrySet()) {
            if (e.getKey().endsWith("/" + key)) {
                return e.getValue();
            }
        }
        return null;
    }

    private String uploadUrl(JsonObject image) {
        String key = textOf(image, "key");
        for (String name : objects.keySet()) {
            if (name.endsWith("/" + key)) {
                return baseUrl() + "s3/" + name;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- face API

    private JsonObject faceDetect(JsonObject req) throws IOException, StatusAnswer {
        JsonObject image = objectOf(req, "image");
        byte[] bytes = findUpload(image);
        BufferedImage picture = pictureOf(image, bytes);
        JsonObject res = status("success", "ok");
        JsonArray faces = new JsonArray();
        int[] box = FaceImages.findFace(picture);
        if (box != null) {
            // The box is given in the size the app says the image has, when it says one.
            double sx = scale(intOf(image, "image_width", 0), picture.getWidth());
            double sy = scale(intOf(image, "image_height", 0), picture.getHeight());
            JsonObject face = new JsonObject();
            face.addProperty("left", (int) Math.round(box[0] * sx));
            face.addProperty("top", (int) Math.round(box[1] * sy));
            face.addProperty("width", (int) Math.round(box[2] * sx));
            face.addProperty("height", (int) Math.round(box[3] * sy));
            face.addProperty("ethnicity", 1);
            faces.add(face);
        }
        res.add("face_info", faces);
        return res;
    }

    /** The uploaded picture; a missing or undecodable upload answers the call with its status. */
    private BufferedImage pictureOf(JsonObject image, byte[] bytes) throws IOException, StatusAnswer {
        if (bytes == null) {
            throw new StatusAnswer(status("IMAGE_NOT_FOUND", "no uploaded image under key " + textOf(image, "key")));
        }
        BufferedImage picture = FaceImages.decode(bytes);
        if (picture == null) {
            throw new StatusAnswer(status("IMAGE_INVALID", "the uploaded object is not a picture"));
        }
        return picture;
    }

    /** A call's answer that is an error status, sent with 200 as the backends do. */
    private static final class StatusAnswer extends Exception {
        final JsonObject status;

        StatusAnswer(JsonObject status) {
            this.status = status;
        }
    }

    private static double scale(int told, int actual) {
        return told > 0 ? told / (double) actual : 1.0;
    }

    private JsonObject faceOld(JsonObject req) throws IOException, StatusAnswer {
        JsonObject image = objectOf(req, "image");
        byte[] bytes = findUpload(image);
        BufferedImage picture = pictureOf(image, bytes);
        int age = intOf(req, "age", 60);
        String name = "old_" + age + "_" + hex(md5(bytes)).substring(0, 16) + ".jpg";
        images.put(name, FaceImages.encode(FaceImages.age(picture, age), "jpg"));
        JsonObject report = new JsonObject();
        report.addProperty("age", age);
        report.addProperty("old_image_url", baseUrl() + "images/" + name);
        report.addProperty("author_image_url", uploadUrl(image));
        JsonObject res = status("success", "ok");
        res.add("old_report", report);
        return res;
    }

    private JsonObject faceGender(JsonObject req) throws IOException, StatusAnswer {
        JsonObject image = objectOf(req, "image");
        byte[] bytes = findUpload(image);
        BufferedImage picture = pictureOf(image, bytes);
        String gender = textOf(req, "gender");
        gender = "M".equalsIgnoreCase(gender) ? "M" : "F";
        String name = "gender_" + gender + "_" + hex(md5(bytes)).substring(0, 16) + ".jpg";
        images.put(name, FaceImages.encode(FaceImages.changeGender(picture, gender), "jpg"));
        JsonObject report = new JsonObject();
        report.addProperty("gender_image_url", baseUrl() + "images/" + name);
        report.addProperty("author_image_url", uploadUrl(image));
        JsonObject res = status("success", "ok");
        res.add("gender_report", report);
        return res;
    }

    private void handleImage(HttpExchange ex, String name) throws IOException {
        byte[] body = images.get(name);
        if (body == null && name.matches("(quiz|article)_[A-Za-z0-9_-]+\\.(png|jpg)")) {
            // Quiz and article icons are plain pictures made from their name.
            body = FaceImages.encode(FaceImages.placeholder(name), name.endsWith(".png") ? "png" : "jpg");
        }
        if (body == null) {
            sendJson(ex, 404, status("NOT_FOUND", "no image " + name));
            return;
        }
        sendBytes(ex, 200, contentTypeOf(name), body);
    }

    // ---------------------------------------------------------------- quizzes

    private JsonArray quizzes() {
        return quizData.getAsJsonArray("quizzes");
    }

    /** The quiz fields the list and the fetch show (not the scoring data). */
    private JsonObject quizHeader(JsonObject quiz) {
        JsonObject out = new JsonObject();
        for (String field : new String[]{"quiz_id", "title", "description", "category_id", "cover_img", "overview_img", "summary", "type"}) {
            if (quiz.has(field)) {
                out.addProperty(field, withHost(quiz.get(field).getAsString()));
            }
        }
        return out;
    }

    private JsonObject quizList(Map<String, String> query, JsonObject req) {
        List<String> accepted = new ArrayList<>();
        if (req.has("accept_types") && req.get("accept_types").isJsonArray()) {
            for (JsonElement t : req.getAsJsonArray("accept_types")) {
                accepted.add(t.getAsString());
            }
        }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : quizzes()) {
            JsonObject quiz = e.getAsJsonObject();
            if (accepted.isEmpty() || accepted.contains(textOf(quiz, "type"))) {
                matching.add(quizHeader(quiz));
            }
        }
        int page = Math.max(1, parseInt(query.get("page"), 1));
        int size = Math.max(1, parseInt(query.get("size"), 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            list.add(matching.get(i));
        }
        JsonObject res = status("success", "ok");
        res.add("quizzes", list);
        return res;
    }

    private JsonObject findQuiz(String quizId) {
        for (JsonElement e : quizzes()) {
            if (e.getAsJsonObject().get("quiz_id").getAsString().equals(quizId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject quizFetch(JsonObject req) {
        String quizId = textOf(req, "quiz_id");
        JsonObject quiz = quizId == null ? null : findQuiz(quizId);
        if (quiz == null) {
            return status("QUIZ_NOT_FOUND", "no quiz " + quizId);
        }
        JsonObject out = quizHeader(quiz);
        JsonArray questions = new JsonArray();
        for (JsonElement q : quiz.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            JsonObject qOut = new JsonObject();
            qOut.addProperty("question_id", textOf(question, "question_id"));
            qOut.addProperty("type", textOf(question, "type"));
            qOut.addProperty("title", textOf(question, "title"));
            JsonArray options = new JsonArray();
            for (JsonElement o : question.getAsJsonArray("options")) {
                JsonObject option = o.getAsJsonObject();
                JsonObject oOut = new JsonObject();
                oOut.addProperty("option_id", textOf(option, "option_id"));
                oOut.addProperty("name", textOf(option, "name"));
                oOut.addProperty("description", textOf(option, "description"));
                options.add(oOut);
            }
            qOut.add("options", options);
            questions.add(qOut);
        }
        out.add("questions", questions);
        JsonObject res = status("success", "ok");
        res.add("quiz", out);
        return res;
    }

    /**
     * ACCORDING_OPTION: question_id is the quiz's first question; every option names an answer, and
     * the answer named by most of the picked options wins (a tie goes to the one the first question's
     * pick names). ACCORDING_SCORE: question_id is the quiz id; the scores of the picked options are
     * summed and the band holding the sum gives the answer. Options are found by option_id, which is
     * unique in the data file.
     */
    private JsonObject quizResult(JsonObject req) {
        String type = textOf(req, "quiz_type");
        String id = textOf(req, "question_id");
        JsonObject quiz = null;
        if ("ACCORDING_OPTION".equals(type)) {
            for (JsonElement e : quizzes()) {
                JsonArray questions = e.getAsJsonObject().getAsJsonArray("questions");
                if (questions.size() > 0 && textOf(questions.get(0).getAsJsonObject(), "question_id").equals(id)) {
                    quiz = e.getAsJsonObject();
                }
            }
        } else if ("ACCORDING_SCORE".equals(type)) {
            quiz = findQuiz(id);
        } else {
            return status("UNSUPPORTED_TYPE", "quiz_type " + type);
        }
        if (quiz == null || !type.equals(textOf(quiz, "type"))) {
            return status("QUIZ_NOT_FOUND", "no " + type + " quiz for question_id " + id);
        }
        Map<String, JsonObject> optionsById = new HashMap<>();
        Map<String, String> questionOfOption = new HashMap<>();
        for (JsonElement q : quiz.getAsJsonArray("questions")) {
            for (JsonElement o : q.getAsJsonObject().getAsJsonArray("options")) {
                optionsById.put(textOf(o.getAsJsonObject(), "option_id"), o.getAsJsonObject());
                questionOfOption.put(textOf(o.getAsJsonObject(), "option_id"), textOf(q.getAsJsonObject(), "question_id"));
            }
        }
        List<JsonObject> picked = new ArrayList<>();
        String firstQuestion = textOf(quiz.getAsJsonArray("questions").get(0).getAsJsonObject(), "question_id");
        JsonObject firstPick = null;
        if (req.has("answer_list") && req.get("answer_list").isJsonArray()) {
            for (JsonElement a : req.getAsJsonArray("answer_list")) {
                String optionId = textOf(a.getAsJsonObject(), "option_id");
                JsonObject option = optionsById.get(optionId);
                if (option == null) {
                    return status("INVALID_ANSWER", "option " + optionId + " is not in quiz " + textOf(quiz, "quiz_id"));
                }
                picked.add(option);
                if (firstPick == null && firstQuestion.equals(questionOfOption.get(optionId))) {
                    firstPick = option;
                }
            }
        }
        if (picked.isEmpty()) {
            return status("INVALID_ANSWER", "answer_list is empty");
        }
        String answerId = null;
        if ("ACCORDING_OPTION".equals(type)) {
            Map<String, Integer> votes = new LinkedHashMap<>();
            for (JsonObject option : picked) {
                votes.merge(textOf(option, "answer_id"), 1, Integer::sum);
            }
            int best = Collections.max(votes.values());
            String tieBreak = firstPick != null ? textOf(firstPick, "answer_id") : null;
            for (Map.Entry<String, Integer> v : votes.entrySet()) {
                if (v.getValue() == best && (answerId == null || v.getKey().equals(tieBreak))) {
                    answerId = v.getKey();
                }
            }
        } else {
            int sum = 0;
            for (JsonObject option : picked) {
                sum += intOf(option, "score", 0);
            }
            for (JsonElement b : quiz.getAsJsonArray("score_bands")) {
                JsonObject band = b.getAsJsonObject();
                if (sum >= intOf(band, "min", Integer.MIN_VALUE) && sum <= intOf(band, "max", Integer.MAX_VALUE)) {
                    answerId = textOf(band, "answer_id");
                    break;
                }
            }
        }
        JsonObject answer = null;
        for (JsonElement a : quiz.getAsJsonArray("answers")) {
            if (textOf(a.getAsJsonObject(), "answer_id").equals(answerId)) {
                answer = a.getAsJsonObject();
            }
        }
        if (answer == null) {
            return status("NO_ANSWER", "no answer for the options picked");
        }
        JsonObject res = status("success", "ok");
        res.add("quzi_answer", answer.deepCopy());
        return res;
    }

    // ---------------------------------------------------------------- horoscope

    private JsonObject forecast(JsonObject req) {
        int sign = intOf(req, "constellation_id", 0);
        if (sign < 1 || sign > 12) {
            return status("INVALID_SIGN", "constellation_id must be 1..12, got " + sign);
        }
        List<String> periods = new ArrayList<>();
        if (req.has("periods") && req.get("periods").isJsonArray()) {
            for (JsonElement p : req.getAsJsonArray("periods")) {
                periods.add(p.getAsString());
            }
        }
        if (periods.isEmpty()) {
            periods.add("day");
        }
        LocalDate today = LocalDate.now();
        JsonArray infos = new JsonArray();
        for (String period : periods) {
            LocalDate date = periodStart(period, today);
            if (date == null) {
                return status("INVALID_PERIOD", "unknown period " + period);
            }
            JsonObject rating = new JsonObject();
            for (String kind : RATING_KINDS) {
                rating.addProperty(kind, rating(sign, date, kind));
            }
            JsonObject info = new JsonObject();
            info.addProperty("period", period);
            info.addProperty("date", date.toString());
            info.addProperty("constellation_id", sign);
            info.add("rating", rating);
            infos.add(info);
        }
        JsonObject res = status("success", "ok");
        res.add("forecast_infos", infos);
        return res;
    }

    /** The date a period's forecast is computed for: the day itself, or the first day of it. */
    public static LocalDate periodStart(String period, LocalDate today) {
        switch (period) {
            case "day":
                return today;
            case "tomorrow":
                return today.plusDays(1);
            case "week":
                return today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            case "month":
                return today.withDayOfMonth(1);
            case "year":
                return today.withDayOfYear(1);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- feedback

    private void handleFeedback(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> parts = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
        feedbacks.add(Collections.unmodifiableMap(parts));
        boolean ok = !isEmpty(parts.get("contact")) && !isEmpty(parts.get("detail"));
        sendText(ex, 200, "text/plain; charset=utf-8", ok ? "1" : "0");
    }

    // ---------------------------------------------------------------- articles

    private void handleArticles(HttpExchange ex) throws IOException {
        String moduleId = query(ex).get("module_id");
        JsonObject modules = articleData.getAsJsonObject("modules");
        if (moduleId == null || !modules.has(moduleId)) {
            sendJson(ex, 404, status("MODULE_NOT_FOUND", "no module " + moduleId));
            return;
        }
        JsonArray groups = new JsonArray();
        for (JsonElement g : modules.getAsJsonArray(moduleId)) {
            JsonObject group = g.getAsJsonObject();
            JsonObject gOut = new JsonObject();
            gOut.addProperty("type", intOf(group, "type", 0));
            JsonArray contents = new JsonArray();
            for (JsonElement c : group.getAsJsonArray("contents")) {
                JsonObject content = c.getAsJsonObject();
                JsonObject cOut = new JsonObject();
                cOut.addProperty("id", intOf(content, "id", 0));
                if (content.has("style")) {
                    cOut.addProperty("style", textOf(content, "style"));
                }
                cOut.addProperty("icon", withHost(textOf(content, "icon")));
                cOut.addProperty("name", textOf(content, "name"));
                cOut.addProperty("description", textOf(content, "description"));
                cOut.addProperty("open_mode", intOf(content, "open_mode", 2));
                cOut.addProperty("url", withHost(textOf(content, "url")));
                contents.add(cOut);
            }
            gOut.add("contents", contents);
            groups.add(gOut);
        }
        byte[] body = gson.toJson(groups).getBytes(StandardCharsets.UTF_8);
        String etag = "\"" + hex(md5(body)) + "\"";
        String ifNoneMatch = ex.getRequestHeaders().getFirst("If-None-Match");
        ex.getResponseHeaders().set("ETag", etag);
        if (ifNoneMatch != null && bareTag(ifNoneMatch).equals(bareTag(etag))) {
            ex.sendResponseHeaders(304, -1);
            return;
        }
        sendBytes(ex, 200, "application/json; charset=utf-8", body);
    }

    private static String bareTag(String tag) {
        String t = tag.trim();
        if (t.startsWith("W/")) {
            t = t.substring(2);
        }
        return t.replace("\"", "");
    }

    private void handleArticlePage(HttpExchange ex, String file) throws IOException {
        String id = file.endsWith(".html") ? file.substring(0, file.length() - 5) : file;
        JsonObject pages = articleData.getAsJsonObject("pages");
        if (!pages.has(id)) {
            sendHtml(ex, 404, page("Not found", "No article " + id + "."));
            return;
        }
        JsonObject p = pages.getAsJsonObject(id);
        sendHtml(ex, 200, page(textOf(p, "title"), textOf(p, "body")));
    }

    private static String page(String title, String body) {
        StringBuilder paragraphs = new StringBuilder();
        for (String para : (body == null ? "" : body).split("\n")) {
            paragraphs.append("<p>").append(escape(para)).append("</p>\n");
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + escape(title) + "</title></head>\n"
                + "<body style=\"font-family:sans-serif;color:#222;background:#fff;padding:16px\">\n"
                + "<h1>" + escape(title) + "</h1>\n" + paragraphs + "</body></html>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- helpers

    private String withHost(String s) {
        return s == null ? null : s.replace("{host}/", baseUrl()).replace("{host}", baseUrl());
    }

    private static JsonObject status(String code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("status_code", code);
        status.addProperty("message", message);
        JsonObject res = new JsonObject();
        res.add("status_result", status);
        return res;
    }

    private static JsonObject objectOf(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : null;
    }

    private static String textOf(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static int intOf(JsonObject o, String name, int fallback) {
        try {
            return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> out = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            out.put(k, v);
        }
        return out;
    }

    private static String contentTypeOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private void sendJson(HttpExchange ex, int code, JsonElement body) throws IOException {
        sendText(ex, code, "application/json; charset=utf-8", gson.toJson(body));
    }

    private static void sendHtml(HttpExchange ex, int code, String html) throws IOException {
        sendText(ex, code, "text/html; charset=utf-8", html);
    }

    private static void sendText(HttpExchange ex, int code, String type, String text) throws IOException {
        sendBytes(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static JsonElement loadJson(String name) throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new IOException("data file " + name + " is not on the class path");
        }
        try (InputStream data = in) {
            return new JsonParser().parse(new String(readAll(data), StandardCharsets.UTF_8));
        }
    }
}
