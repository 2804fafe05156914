/*
 * A plain immutable holder for a date, a title and a link, all kept as text.
 */
package it.marco.oraricircumvesuviana.models;

public class Info {

    private String date;
    private String link;
    private String title;

    private Info(String date, String link, String title) {
        this.date = date;
        this.link = link;
        this.title = title;
    }

    /**
     * create takes the title before the link, while the constructor takes the link first; the
     * arguments are reordered here, so create(d, t, l) stores title t and link l.
     */
    public static Info create(String date, String title, String link) {
        return new Info(date, link, title);
    }

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "Info{" +
                "date='" + date + '\'' +
                ", title='" + title + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
