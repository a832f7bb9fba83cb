package android.support.v4.media

/** The media browser connection that i_2 kind 0 is handed. */
class j_2
