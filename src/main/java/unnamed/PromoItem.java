/*
 * Holds one promo row's HTML text, image URL and link, all set after the no-argument constructor;
 * PromoAdapter reads the text and image URL.
 */
package unnamed;

public class PromoItem {
    private String text;
    private String imageUrl;
    private String link;

    public PromoItem() {

    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
