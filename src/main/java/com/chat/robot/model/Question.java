/*
 * Holds one question as a QuestionDetail plus its answers as QuestionOption items, each carrying a
 * questionid. Both nested classes are non-static, so their instances need an enclosing Question.
 */
package com.chat.robot.model;

import java.util.List;

/**
 * 问答数据
 */

public class Question {

    public QuestionDetail question;

    public List<QuestionOption> answers;

    public class QuestionDetail {
        public Integer id;

        public Integer userid;

        public Integer flag;

        public String question;
    }

    public class QuestionOption {
        public Integer id;

        public Integer questionid;

        public String text;
    }


}
