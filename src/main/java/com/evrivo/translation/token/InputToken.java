/*
 * Token that keeps its text and adds input settings: a type, a group, an answer list, an initial
 * value and a close flag, along with a debug string listing them.
 */
package com.evrivo.translation.token;

/**
 * description：填空题
 */
public final class InputToken extends Token {

    public int inputType;
    public String group;
    public String[] answerList;
    public String initValue;
    public boolean closeFlag;

    public InputToken(int styleId, String text, int kind) {
        super(styleId, text, kind);
    }

    @Override
    public final String toString() {
        // The answer count prints as 0 when the list is null, and each answer follows; for
        // example, answers "x" and "y" end the string with " ,str = x ,str = y". The token's own
        // text is left out.
        StringBuilder builder = new StringBuilder();
        builder.append("inputType = " + inputType).append(", group = " + group)
                .append(",answerList.len = " + (answerList == null ? "0" : answerList.length))
                .append(", initValue = " + initValue)
                .append(", closeFlag = " + closeFlag);
        if(answerList != null && answerList.length != 0) {
            for(String str : answerList) {
                builder.append(" ,str = " + str);
            }
        }
        return builder.toString();
    }
}
