/*
 * Lists the parent accounts and then the child accounts as rows, and opens an editor activity for
 * an existing or a new account. onActivityCreated shows the progress overlay, registers one
 * observer on each of the view model's two lists and then calls loadData. Each observer sorts its
 * list by id, inflates one tagged row per item and sets its add button's visibility from a plan
 * limit read from shared preferences. The observers share otherListLoaded: whichever delivers
 * first only sets it, and the later one calls addViewsToContainer. An editor returning RESULT_OK
 * for request code 1 shows the overlay and loads again.
 */
package com.garnolix.littlebirdmaster.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.Child;
import com.garnolix.littlebirdmaster.entity.Parent;
import com.garnolix.littlebirdmaster.repository.local.sharedPreferences.SharedPreferencesHelper;
import com.garnolix.littlebirdmaster.ui.activity.EditChildActivity;
import com.garnolix.littlebirdmaster.ui.activity.EditParentActivity;
import com.garnolix.littlebirdmaster.ui.viewModel.AccountListViewModel;
import com.garnolix.littlebirdmaster.util.DialogUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AccountListFragment extends Fragment {

    /**
     * Resource ids used as keys for the two tags on each row; accountClickListener reads them back
     * to find the list and position behind a clicked row.
     */
    private static final int TAG_INDEX = R.id.tag_index;
    private static final int TAG_TYPE = R.id.tag_type;
    /**
     * Values stored under TAG_TYPE and matched by the switch in accountClickListener.
     */
    private static final int TYPE_PARENT = 1;
    private static final int TYPE_CHILD = 2;

    @BindView(R.id.accounts_container) LinearLayout accountsContainer;
    @BindView(R.id.text_add_adult) TextView buttonAddAdult;
    @BindView(R.id.text_add_child) TextView buttonAddChild;
    /**
     * Looked up in the host activity's layout rather than bound by ButterKnife, so it is usable
     * only after onActivityCreated.
     */
    View progressOverlay;

    private AccountListViewModel viewModel;
    /**
     * Sorted lists from the latest non-null delivery; both stay null until then, and
     * onClickListener checks that before opening an editor.
     */
    private List<Parent> parents;
    private List<Child> children;
    /**
     * Rows in the same order as the sorted lists, so a row's position in its array equals the
     * index in its tag.
     */
    private View[] parentViews;
    private View[] childViews;
    // Set by the first of the two observers; the second one fills the container
    private volatile boolean otherListLoaded;

    /**
     * Fragments are re-created through a public no-argument constructor, so this one must stay.
     */
    public AccountListFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view; binding
        // here fills the fields before onActivityCreated uses them.
        View root = inflater.inflate(R.layout.fragment_account_list, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The overlay stays visible until addViewsToContainer or the error path hides it.
        progressOverlay = getActivity().findViewById(R.id.progress_overlay);
        setProgressOverlayVisibility(true);

        // Associate event listeners
        buttonAddAdult.setOnClickListener(onClickListener);
        buttonAddChild.setOnClickListener(onClickListener);

        // ViewModel interaction
        viewModel = ViewModelProviders.of(this).get(AccountListViewModel.class);

        // Inflater for views
        final LayoutInflater inflater = getLayoutInflater();

        // Get parents' list and create views
        viewModel.getAssociatedParents().observe(this, new Observer<List<Parent>>() {
            @Override
            public void onChanged(List<Parent> parentList) {
                // Counts rows from 0 for the tag; the label uses ++index, so labels start at 1.
                // The first parent gets tag 0, label number 1 and slot parentViews[0].
                int index = 0;
                // A failed load posts null to both lists; the children observer reports it
                if (parentList == null) {
                    return;
                }
                parents = parentList;
                // Ascending by parent id: ids 7 and 3 give 7 - 3 > 0, so 3 comes first.
                Collections.sort(parents, new Comparator<Parent>() {
                    @Override
                    public int compare(Parent parent, Parent t1) {
                        return parent.getParentId() - t1.getParentId();
                    }
                });

                parentViews = new View[parents.size()];
                // A stored limit of -1 means no limit. With a limit of 2 and 2 parents the button
                // becomes INVISIBLE, which still keeps its space in the layout.
                int maxParents = SharedPreferencesHelper.getInstance().loadInteger("key_active_plan_max_parents");
                buttonAddAdult.setVisibility(maxParents != -1 && parents.size() >= maxParents
                        ? View.INVISIBLE
                        : View.VISIBLE);

                // Each pass builds one row; rows are added to the container only once both lists
                // have arrived.
                for (Parent p : parents) {
                    // Inflate
                    View v = inflater.inflate(R.layout.view_account_item, accountsContainer, false);

                    // Configure basic properties of the view
                    v.setTag(TAG_TYPE, TYPE_PARENT);
                    v.setTag(TAG_INDEX, index);
                    v.setOnClickListener(accountClickListener);

                    // Provide information to the views
                    TextView tvLabel = v.findViewById(R.id.text_account_label);
                    String stringLabel = getString(R.string.label_parent_account);
                    tvLabel.setText(String.format(stringLabel, ++index));

                    TextView tvName = v.findViewById(R.id.text_name);
                    tvName.setText(p.getName());
                    // Without a URL no load is started, and the image view keeps whatever the
                    // layout gives it.
                    if (p.getProfilePictureUrl() != null) {
                        ImageView profilePictureView = v.findViewById(R.id.image_profile_picture);
                        RequestOptions options = new RequestOptions().transform(new CircleCrop());
                        Glide.with(v).load(p.getProfilePictureUrl()).apply(options).into(profilePictureView);
                    }

                    // Add to arrays
                    parentViews[index - 1] =v;
                }

                // The second list to arrive fills the container, so rows appear in one pass with
                // parents before children.
                if (otherListLoaded) {
                    addViewsToContainer();
                } else {
                    otherListLoaded = true;
                }
            }
        });

        // Get children's list and create views
        viewModel.getChildren().observe(this, new Observer<List<Child>>() {
            @Override
            public void onChanged(List<Child> childList) {
                int index = 0;
                // A null list stops loading: the overlay is hidden and an error dialog shown, and
                // no rows are built from this delivery.
                if (childList == null) {
                    setProgressOverlayVisibility(false);
                    DialogUtils.showUnknownErrorDialog(getActivity());
                    return;
                }
                children = childList;
                Collections.sort(children, new Comparator<Child>() {
                    @Override
                    public int compare(Child child, Child t1) {
                        return child.getChildId() - t1.getChildId();
                    }
                });

                // Same steps as for parents, with child ids, the child limit key and the child
                // label.
                childViews = new View[children.size()];
                int maxChildren = SharedPreferencesHelper.getInstance().loadInteger("key_active_plan_max_children");
                buttonAddChild.setVisibility(maxChildren != -1 && children.size() >= maxChildren
                        ? View.INVISIBLE
                        : View.VISIBLE);

                for (Child c : children) {
                    // Inflate
                    View v = inflater.inflate(R.layout.view_account_item, accountsContainer, false);

                    // Configure basic properties of the view
                    v.setTag(TAG_TYPE, TYPE_CHILD);
                    v.setTag(TAG_INDEX, index);
                    v.setOnClickListener(accountClickListener);

                    // Provide information to the views
                    TextView tvLabel = v.findViewById(R.id.text_account_label);
                    String stringLabel = getString(R.string.label_child_account);
                    tvLabel.setText(String.format(stringLabel, ++index));

                    TextView tvName = v.findViewById(R.id.text_name);
                    tvName.setText(c.getName());
                    if (c.getProfilePictureUrl() != null) {
                        ImageView profilePictureView = v.findViewById(R.id.image_profile_picture);
                        RequestOptions options = new RequestOptions().transform(new CircleCrop());
                        Glide.with(v).load(c.getProfilePictureUrl()).apply(options).into(profilePictureView);
                    }

                    // Add to arrays
                    childViews[index - 1] = v;
                }

                if (otherListLoaded) {
                    addViewsToContainer();
                } else {
                    otherListLoaded = true;
                }
            }
        });

        // Load data from ViewModel
        viewModel.loadData();
    }

    /**
     * GONE removes the overlay from the layout instead of only hiding it.
     */
    private void setProgressOverlayVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE :View.GONE;
        progressOverlay.setVisibility(visibility);
    }

    private void addViewsToContainer() {
        // Clearing first makes a reload replace the rows instead of appending a second copy.
        accountsContainer.removeAllViews();
        for (View v : parentViews) {
            accountsContainer.addView(v);
        }
        for (View v : childViews) {
            accountsContainer.addView(v);
        }
        setProgressOverlayVisibility(false);
    }

    /**
     * A null parent opens the editor for a new account; index is the row position, or the list
     * size for a new one. Request code 1 is the one onActivityResult checks.
     */
    private void editParentAccount(Parent parent, int index) {
        Bundle extras = new Bundle();
        if (parent != null) {
            extras.putParcelable("intent_extra_key_parent", parent);
        }
        extras.putInt("intent_extra_key_index", index);

        Intent intent = new Intent(getContext(), EditParentActivity.class);
        intent.putExtras(extras);
        startActivityForResult(intent, 1);
    }

    /**
     * Same as editParentAccount, with the child extra key and the child editor.
     */
    private void editChildAccount(Child child, int index) {
        Bundle extras = new Bundle();
        if (child != null) {
            extras.putParcelable("intent_extra_key_child", child);
        }
        extras.putInt("intent_extra_key_index", index);

        Intent intent = new Intent(getContext(), EditChildActivity.class);
        intent.putExtras(extras);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 reloads; a cancelled editor leaves the list as it
        // was.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            setProgressOverlayVisibility(true);
            viewModel.loadData();
        }
    }

    // Listeners

    private View.OnClickListener accountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tags hold boxed Integers set while building the row; the casts unbox them.
            int index = (int) view.getTag(TAG_INDEX);
            int type = (int) view.getTag(TAG_TYPE);

            switch (type) {
                case TYPE_PARENT: {
                    // The tag indexes the sorted list directly, because rows were built in that
                    // list's order.
                    Parent parent = parents.get(index);
                    editParentAccount(parent, index);
                    break;
                } case TYPE_CHILD: {
                    Child child = children.get(index);
                    editChildAccount(child, index);
                    break;
                }
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The new account's index is the size of a delivered list, so nothing opens before both
            // lists have arrived
            if (parents == null || children == null) {
                return;
            }
            // The click handler is shared by the two add buttons and told apart by view id.
            switch (v.getId()) {
                case R.id.text_add_adult: {
                    // A new account takes the next index: with 3 parents the editor gets 3, one
                    // past the last row.
                    int index = parents.size();
                    editParentAccount(null, index);
                    break;
                }
                case R.id.text_add_child: {
                    int index = children.size();
                    editChildAccount(null, index);
                    break;
                }
            }
        }
    };
}
