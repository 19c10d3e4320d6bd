/*
 * Reports the adapter position of an item click or a delete click.
 */
package callback;

public interface MessageActionListener {
    void onItemClick(int position);

    void onDeleteClick(int position);
}
