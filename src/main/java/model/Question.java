package model;

import java.util.ArrayList;

/**
 * A quiz question: its text, the right answer, an explanation and the options, a list the
 * callers fill and shuffle in place.
 */
public class Question {
    private String question;
    private String answer;
    private String explanation;
    private final ArrayList<String> options = new ArrayList<>();

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public ArrayList<String> getOptions() {
        return options;
    }
}
