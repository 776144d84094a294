// Stand-in for Diooto (not served): the media types.
package net.moyokoo.diooto.config;

public class DiootoConfig {
    public static final int PHOTO = 1;
}
