package ar.com.valrorel.playback.content;

/** The data binding ids of this package's layouts (the compiler's generated class, hand-kept here): none but the whole binding. */
public class BR {
    public static final int _all = 0;
}
