/*
 * Progress of loading a card's front HTML and then its back HTML.
 */
package com.belvimex.elt.oldae.flashcard.quiz;

public enum HtmlState {


    WAIT_FOR_LOADING_HTML,
    LOADING_FRONT_SIDE_HTML,
    LOADING_BACK_SIDE_HTML,
    COMPLETE;


}
