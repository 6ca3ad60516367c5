// Backend replacement (stands in for the app's server): questions and answers (问答), stored in memory, and the
// ancient-book catalogue (古书阅读) of seed.json, whose chapter texts are served as GBK text files.
package com.code.family.tree.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class QaBookHandler extends AreaHandler {

    private final List<JSONObject> questions = new CopyOnWriteArrayList<>();
    private final List<JSONObject> answers = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    public QaBookHandler(FamilyTreeServer server) {
        super(server);
        server.route("GET", "genealogy/question/list/app", false, this::questionList);
        server.route("POST", "genealogy/question/add", false, this::addQuestion);
        server.route("POST", "genealogy/question/{id}", false, this::deleteQuestion);
        server.route("GET", "genealogy/answer/list/{questionId}", false, this::answerList);
        server.route("POST", "genealogy/answer/add", false, this::addAnswer);
        server.route("GET", "genealogy/book/list/app", false, this::bookList);
        server.route("GET", "genealogy/book/list/chapter/{bookId}", false, this::chapterList);
        server.route("GET", "profile/book/{bookId}/{file}", true, this::chapterFile);
    }

    /** newest first; title contains {@code title}, asker's surname equals {@code surname} */
    private Object questionList(ApiRequest req) {
        String title = req.param("title");
        String surname = req.param("surname");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject q : questions) {
            if ((blank(title) || q.getString("title").contains(title.trim()))
                    && (blank(surname) || surname.trim().equals(q.getString("surname")))) {
                found.add(0, q);
            }
        }
        return ok(page(found, req));
    }

    private Object addQuestion(ApiRequest req) {
        String title = req.param("title");
        String content = req.param("content");
        if (blank(title) || blank(content)) {
            return fail("标题和内容不能为空");
        }
        JSONObject user = req.user();
        JSONObject q = new JSONObject(true);
        q.put("id", nextId.getAndIncrement());
        q.put("userId", user.getLongValue("userId"));
        q.put("surname", user.getString("surname"));
        q.put("nickName", user.getString("nickName"));
        q.put("title", title.trim());
        q.put("content", content.trim());
        q.put("picture", "");
        q.put("questionTime", now());
        questions.add(q);
        return ok(null);
    }

    /** only its author may delete a question; its answers go with it */
    private Object deleteQuestion(ApiRequest req) {
        JSONObject q = find(questions, "id", req.pathParams.get("id"));
        if (q == null) {
            return fail("问题不存在");
        }
        if (q.getLongValue("userId") != req.userId()) {
            return fail("只能删除自己的问题");
        }
        questions.remove(q);
        for (JSONObject a : answers) {
            if (a.getIntValue("questionId") == q.getIntValue("id")) {
                answers.remove(a);
            }
        }
        return ok(null);
    }

    private Object answerList(ApiRequest req) {
        JSONObject q = find(questions, "id", req.pathParams.get("questionId"));
        if (q == null) {
            return fail("问题不存在");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : answers) {
            if (a.getIntValue("questionId") == q.getIntValue("id")) {
                found.add(a);
            }
        }
        return ok(found);
    }

    private Object addAnswer(ApiRequest req) {
        JSONObject q = find(questions, "id", req.intParam("questionId", 0));
        String content = req.param("content");
        if (q == null) {
            return fail("问题不存在");
        }
        if (blank(content)) {
            return fail("回答内容不能为空");
        }
        JSONObject user = req.user();
        JSONObject a = new JSONObject(true);
        a.put("id", nextId.getAndIncrement());
        a.put("questionId", q.getIntValue("id"));
        a.put("userId", user.getLongValue("userId"));
        a.put("nickName", user.getString("surname") + user.getString("nickName"));
        a.put("content", content.trim());
        a.put("answerTime", now());
        answers.add(a);
        return ok(null);
    }

    private JSONArray books() {
        return server.seed().getJSONArray("books");
    }

    /** one page of books (name contains {@code name}), without their chapters */
    private Object bookList(ApiRequest req) {
        String name = req.param("name");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : books()) {
            JSONObject b = (JSONObject) ((JSONObject) o).clone();
            if (blank(name) || b.getString("name").contains(name.trim())) {
                b.remove("chapters");
                found.add(b);
            }
        }
        return ok(page(found, req).get("rows"));
    }

    /** the chapters of a book, without their texts */
    private Object chapterList(ApiRequest req) {
        JSONObject book = find(books(), "id", req.pathParams.get("bookId"));
        if (book == null) {
            return fail("古书不存在");
        }
        List<JSONObject> chapters = new ArrayList<>();
        for (Object o : book.getJSONArray("chapters")) {
            JSONObject c = (JSONObject) ((JSONObject) o).clone();
            c.remove("lines");
            c.put("url", "/profile/book/" + book.getString("id") + "/" + c.getString("id") + ".txt");
            chapters.add(c);
        }
        return ok(chapters);
    }

    /** a chapter's text as a GBK file, one line of seed.json a line */
    private Object chapterFile(ApiRequest req) {
        JSONObject book = find(books(), "id", req.pathParams.get("bookId"));
        String file = req.pathParams.get("file");
        if (book != null && file.endsWith(".txt")) {
            for (Object o : book.getJSONArray("chapters")) {
                JSONObject c = (JSONObject) o;
                if (file.equals(c.getString("id") + ".txt")) {
                    return String.join("\n", c.getJSONArray("lines").toJavaList(String.class)).getBytes(Charset.forName("GBK"));
                }
            }
        }
        return fail("文件不存在");
    }
}
