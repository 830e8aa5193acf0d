package com.calvoria.mslict.notibar;

/**
 * A scene (cgy "ai") shown in the notification bar.
 */
public class BoxAI extends BoxBase {
}
