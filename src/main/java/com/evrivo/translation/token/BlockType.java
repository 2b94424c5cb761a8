package com.evrivo.translation.token;

// kinds of the article tokens, named after the token class each kind uses
public interface BlockType {
    /**
     * Consecutive from 0 to 25; keep them unique, since writers read them through this interface.
     */
    int TEXT = 0;
    int PLAIN_TEXT = 1;
    int HEADING = 2;
    int RANGE = 3;
    int IMAGE = 4;
    int STYLE = 5;
    int LINK = 6;
    int RULE = 7;
    int PHRASE = 8;
    int LIST = 9;
    int INPUT = 10;
    int ORDER = 11;
    int COUNTER = 12;
    int SPACER = 13;
    int EXTENDED_FORMAT = 14;
    int CLICKABLE = 15;
    int MEDIA = 16;
    int TOGGLE = 17;
    int FORMAT = 18;
    int FLAG = 19;
    int EXAMPLE = 20;
    int NOTE = 21;
    int WORD = 22;
    int TABLE = 23;
    int BLANK = 24;
    int SKIPPED = 25;
}
