/*
 * Shows contacts in a RecyclerView, one row per contact with its name, its number formatted
 * through PhoneFormatter, and an accept button that hands the contact's unformatted number to the
 * click listener. The adapter keeps two lists: the full directory from the constructor, and the
 * filtered list that binding, item count and getItem read. Both fields start out pointing at the
 * same list. The filter from getFilter computes a subset off the main thread, and publishResults
 * swaps it in and redraws every row.
 */
package com.pelrotro.wildtext.adapter.contact;

import com.bumptech.glide.request.target.Target;

import app.state.PhoneFormatter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.pelrotro.wildtext.R;

import contactclick.ContactClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import contacts.Contact;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DataSource;

import click.ClickBinder;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapterViewHolder> implements Filterable {

    private Context context;
    private ContactClickListener clickListener;
    /**
     * Full source for every filter pass; only the constructor assigns it.
     */
    private List<Contact> telephoneDirectory;
    /**
     * Rows currently shown; adapter positions index into this list, not the full one.
     */
    private List<Contact> filteredTelephoneDirectory;

    public ContactAdapter(Context context, List<Contact> telephoneDirectory, ContactClickListener clickListener) {
        this.telephoneDirectory = telephoneDirectory;
        this.filteredTelephoneDirectory = telephoneDirectory;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ContactAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
        return new ContactAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactAdapterViewHolder holder, int position) {
        Contact contact = filteredTelephoneDirectory.get(position);
        holder.getTvUsername().setText(contact.getName());

        String phoneNumber = PhoneFormatter.formatPhoneNumber(context, contact.getPhoneNumber());
        holder.getTvPhoneNumber().setText(phoneNumber);

        // Every bind resets the row to the placeholder image with the user image hidden, so a
        // recycled row keeps no visibility state from the contact it showed before.
        showNoUserImageView(true, holder);

        // The listener captures this bind's contact, so a tap reports the raw number from the
        // Contact, not the formatted text on screen.
        ClickBinder.clicks(holder.getAcceptBtn()).bind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onAcceptClick(contact.getPhoneNumber());
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return filteredTelephoneDirectory.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                // The shown list changes only in publishResults, on the main thread.
                List<Contact> result;

                // An empty query returns the full directory list itself rather than a copy, so
                // publishResults makes the shown list the same object again.
                if (charString.isEmpty()) {
                    result = telephoneDirectory;
                } else {
                    List<Contact> filteredList = new ArrayList<>();

                    for (Contact telephoneDirectoryEntry : telephoneDirectory) {
                        String phoneNumber = telephoneDirectoryEntry.getPhoneNumber();
                        String name = telephoneDirectoryEntry.getName();

                        Locale locale = Locale.forLanguageTag("en_US");

                        // Spaces are dropped and case is folded on the query and on both fields.
                        // For example, the query "Jo Hn" becomes "john", which is found in
                        // "johnsmith" from the name "John Smith". Likewise "555 01" becomes
                        // "55501", which is found in "+15550100".
                        charString = charString.replace(" ", "").toUpperCase(locale).toLowerCase(locale);
                        // The phone number loses its spaces too, so a query typed with spaces matches.
                        phoneNumber = phoneNumber.replace(" ", "").toLowerCase();
                        name = name.replace(" ", "").toUpperCase(locale).toLowerCase(locale);

                        // A match on either the number or the name keeps the entry, and kept
                        // entries stay in directory order.
                        if (phoneNumber.contains(charString) || name.contains(charString)) {
                            filteredList.add(telephoneDirectoryEntry);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;

                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering always stores a List of Contact in
                // values; notifyDataSetChanged rebinds every row since no per-item change is
                // known.
                filteredTelephoneDirectory = (List<Contact>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public Contact getItem(int index) {
        return filteredTelephoneDirectory.get(index);
    }

    private void setProfileImage(String profilePicUrl, ContactAdapterViewHolder holder) {
        Glide.with(context).load(profilePicUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                showNoUserImageView(true, holder);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                showNoUserImageView(false, holder);
                return false;
            }
        }).into(holder.getUserImage());
    }

    /**
     * True shows the placeholder and hides the user image; false does the reverse. INVISIBLE keeps
     * each view's space in the layout, so the row does not shift between the two states.
     */
    private void showNoUserImageView(boolean b, ContactAdapterViewHolder holder) {
        if (b) {
            holder.getNoUserImage().setVisibility(View.VISIBLE);
        } else {
            holder.getNoUserImage().setVisibility(View.INVISIBLE);
        }
        if (b) {
            holder.getUserImage().setVisibility(View.INVISIBLE);
        } else {
            holder.getUserImage().setVisibility(View.VISIBLE);
        }
    }

}
