/*
 * Callback that receives the PromoItem behind a tapped promo row.
 */
package unnamed;

public interface PromoClickListener {
    void onItemClick(PromoItem item);
}
