// Stand-in for Casty (pl.droidsonroids.casty): the description of a video sent to a cast device.
package pl.droidsonroids.casty;

/**
 * build() hands out the builder's single object, so setters called after build() still change the
 * MediaData already returned.
 */
public class MediaData {

    public static final int STREAM_TYPE_BUFFERED = 1;

    public final String url;
    public int streamType;
    public String contentType;
    public String title;
    public String subtitle;

    private MediaData(String url) {
        this.url = url;
    }

    public static class Builder {
        private final MediaData data;

        public Builder(String url) {
            data = new MediaData(url);
        }

        public Builder setStreamType(int streamType) {
            data.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            data.contentType = contentType;
            return this;
        }

        public Builder setTitle(String title) {
            data.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            data.subtitle = subtitle;
            return this;
        }

        public MediaData build() {
            return data;
        }
    }
}
