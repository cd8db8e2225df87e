/*
 * Lets the user create a new parent account or edit an existing one, optionally with a new profile
 * picture. onCreate reads the launch extras to choose create or update mode and fills the form.
 * The finish button validates both fields, then createAccount or updateAccount sends the parent to
 * the API and, if a picture was picked, chains into updateProfilePicture, which needs the parent
 * id set first. A picture is chosen through a storage-permission request (code 1) followed by an
 * image-pick activity (code 2). The fields isUpdate, parent, the two validity flags and
 * newProfilePicture carry state between these callbacks.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hbb20.CountryCodePicker;
import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.Parent;
import com.garnolix.littlebirdmaster.repository.local.sharedPreferences.SharedPreferencesHelper;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;
import com.garnolix.littlebirdmaster.util.DialogUtils;
import com.garnolix.littlebirdmaster.util.ImagePicker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditParentActivity extends AppCompatActivity {
    @BindView(R.id.progress_overlay)
    View progressOverlay;
    @BindView(R.id.text_toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.input_name)
    TextView nameField;
    @BindView(R.id.input_country_code)
    CountryCodePicker countryCodePicker;
    @BindView(R.id.input_phone_number)
    TextView phoneField;
    @BindView(R.id.button_finish)
    TextView buttonFinish;
    @BindView(R.id.button_go_back)
    ImageView buttonGoBack;
    @BindView(R.id.image_profile_picture)
    ImageView imageProfilePicture;
    @BindView(R.id.button_resend_invitation)
    TextView buttonResendInvitation;
    @BindView(R.id.linear_layout_phone_number_section)
    LinearLayout phoneNumberSection;

    /**
     * Chooses between updateAccount and createAccount when the finish button is pressed; true only
     * when the launch extras carry a parent.
     */
    private boolean isUpdate;
    /**
     * The parent being edited or created: taken from the extras in update mode, a fresh instance
     * in create mode, and null when launched without extras until createAccount builds one.
     */
    private Parent parent;

    /**
     * Validity flags read by createAccount and updateAccount; validateField sets them, or they are
     * set to true directly when an existing parent is loaded.
     */
    private boolean isNameValid;
    private boolean isPhoneNumberValid;
    /**
     * Kept so onActivityResult can fall back to its temp image URI when the pick result has no
     * data URI.
     */
    private ImagePicker imagePicker;
    /**
     * Set once an image is picked; when non-null, a successful save continues into
     * updateProfilePicture instead of finishing right away.
     */
    private Uri newProfilePicture;

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_finish:
                    // Passing null validates both fields, so the flags checked by the save methods
                    // match the current text even if neither field lost focus.
                    validateField(null);
                    if (isUpdate) {
                        updateAccount();
                    } else {
                        createAccount();
                    }
                    break;
                case R.id.button_go_back:
                    finish();
                    break;
                case R.id.button_resend_invitation:
                    resendInvitation(parent);
                    break;
                case R.id.image_profile_picture:
                    checkPermissions();
                    break;
            }

        }
    };

    /**
     * Request code 1 here is the code onRequestPermissionsResult matches before opening the
     * picker.
     */
    private void checkPermissions() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            showImageSelectionOptions();
        } else {
            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 1 is handled; an empty or denied result shows a toast instead of
        // opening the picker.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showImageSelectionOptions();

                } else {
                    Toast.makeText(this, R.string.message_read_external_storage_required, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Validates only the field that lost focus, so the user sees an error for that field alone.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View fieldView, boolean hasFocus) {
            if (!hasFocus) {
                validateField(fieldView.getId());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_parent);
        ButterKnife.bind(this);

        buttonFinish.setOnClickListener(onClickListener);
        buttonGoBack.setOnClickListener(onClickListener);
        imageProfilePicture.setOnClickListener(onClickListener);
        nameField.setOnFocusChangeListener(onFocusChangeListener);
        phoneField.setOnFocusChangeListener(onFocusChangeListener);

        // Without extras neither branch below runs: parent stays null, isUpdate stays false, and
        // the title and button text are left as laid out.
        Bundle receivedExtras = getIntent().getExtras();

        //If activity is launched with data
        if (receivedExtras != null) {
            int index = receivedExtras.getInt("intent_extra_key_index");
            // The index is shown one-based, so an index of 0 is displayed as account 1.
            toolbarTitle.setText(String.format(getString(R.string.label_parent_account), index + 1));

            //If parent data is present, load it on the form
            if (receivedExtras.containsKey("intent_extra_key_parent")) {
                isUpdate = true;
                buttonFinish.setText(R.string.label_update);

                parent = (Parent) receivedExtras.get("intent_extra_key_parent");

                // The phone section is made visible only when this parent is not the master parent
                // whose id is stored in shared preferences.
                if (parent.getParentId() != SharedPreferencesHelper.getInstance().loadInteger("key_master_parent_id")) {

                    //Show the phone number section if isn't the master parent
                    phoneNumberSection.setVisibility(View.VISIBLE);

                    // The resend button and its listener are enabled only for a parent that is
                    // neither the master nor the logged-in parent.
                    if (parent.getParentId() != SharedPreferencesHelper.getInstance().loadInteger("key_logged_in_parent_id")) {

                        //Show the option of sending an invitation if it is not the logged in parent nor the master parent
                        buttonResendInvitation.setVisibility(View.VISIBLE);
                        buttonResendInvitation.setOnClickListener(onClickListener);
                    }
                }

                nameField.setText(parent.getName());
                countryCodePicker.setCountryForNameCode(parent.getCountryNameCode());
                phoneField.setText(parent.getPhoneNumber());
                // Loaded values are taken as valid without running validateField, so an unchanged
                // form can be saved at once.
                isPhoneNumberValid = true;
                isNameValid = true;

                if (parent.getProfilePictureUrl() != null) {
                    Glide.with(this).load(parent.getProfilePictureUrl()).apply(new RequestOptions().transform(new CircleCrop())).into(imageProfilePicture);
                }

            } else {
                Locale current;
                // Uses the language of the first configured locale; getLocales needs API 24, so
                // older versions read the deprecated locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    current = getResources().getConfiguration().getLocales().get(0);
                } else {
                    //noinspection deprecation
                    current = getResources().getConfiguration().locale;
                }
                parent = new Parent();
                parent.setLocale(current.getLanguage());
                // The new account is linked to the logged-in parent's id from shared preferences.
                parent.setAssociatedParentId(SharedPreferencesHelper.getInstance().loadInteger("key_logged_in_parent_id"));

                isUpdate = false;
                buttonFinish.setText(R.string.label_create_account);

                phoneNumberSection.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
     */
    private void setProgressOverlayVisibility(boolean visible) {
        int visibility = View.GONE;
        if (visible) {
            visibility = View.VISIBLE;
        }

        progressOverlay.setVisibility(visibility);
    }

    /**
     * Does nothing unless both flags are true, so after a failed validation the errors set by
     * validateField are the only feedback.
     */
    public void createAccount() {

        if (isNameValid && isPhoneNumberValid) {
            setProgressOverlayVisibility(true);

            if (parent == null) {
                parent = new Parent();
            }

            parent.setName(nameField.getText().toString());
            parent.setCountryCode(countryCodePicker.getSelectedCountryCode());
            parent.setCountryNameCode(countryCodePicker.getSelectedCountryNameCode());
            parent.setPhoneNumber(phoneField.getText().toString());
            // Six-digit random password, zero-padded under a fixed locale: nextInt(1000000)
            // returning 4217 becomes 004217, so values run from 000000 to 999999.
            parent.setPassword(String.format(Locale.US, "%06d", new SecureRandom().nextInt(1000000)));

            Thread thread = new Thread(new Runnable() {
                public void run() {

                    // The request is enqueued from a new thread; the callbacks below update views
                    // and may finish the activity.
                    LittleBirdAPIImplementation.getApi().createParent(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), parent).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            if (response.isSuccessful()) {
                                // Only a 201 response with a body counts as created; any other
                                // status, an empty body or a parse error falls through to the
                                // already-registered dialog.
                                if (response.code() == 201) {
                                    try {
                                        if (response.body() != null) {
                                            JSONObject responseJSON = new JSONObject(response.body().string());
                                            // The id must be set before updateProfilePicture,
                                            // which sends it as the id field of the upload.
                                            parent.setParentId(responseJSON.getInt("parent_id"));
                                            if (newProfilePicture == null) {
                                                setProgressOverlayVisibility(false);
                                                setResult(RESULT_OK);
                                                finish();
                                            } else {
                                                updateProfilePicture();
                                            }

                                            // Returning skips the error dialog below; when a
                                            // picture follows, the overlay stays visible while the
                                            // upload runs.
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            setProgressOverlayVisibility(false);
                            DialogUtils.showErrorDialog(EditParentActivity.this, R.string.message_id_already_registered);
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            t.printStackTrace();
                            DialogUtils.showUnknownErrorDialog(EditParentActivity.this);
                            setProgressOverlayVisibility(false);
                        }
                    });

                }
            });
            thread.start();

        }
    }

    /**
     * Unlike createAccount, it keeps the existing password and accepts any successful status, not
     * just 201.
     */
    public void updateAccount() {

        if (isNameValid && isPhoneNumberValid) {
            setProgressOverlayVisibility(true);

            parent.setName(nameField.getText().toString());
            parent.setCountryCode(countryCodePicker.getSelectedCountryCode());
            parent.setCountryNameCode(countryCodePicker.getSelectedCountryNameCode());
            parent.setPhoneNumber(phoneField.getText().toString());

            Thread thread = new Thread(new Runnable() {
                public void run() {

                    LittleBirdAPIImplementation.getApi().updateParent(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), parent).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            if (response.isSuccessful()) {
                                if (newProfilePicture == null) {
                                    setProgressOverlayVisibility(false);
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    updateProfilePicture();
                                }

                                return;
                            }
                            // Any unsuccessful status is reported with the same already-registered
                            // message that createAccount uses.
                            setProgressOverlayVisibility(false);
                            DialogUtils.showErrorDialog(EditParentActivity.this, R.string.message_id_already_registered);
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            t.printStackTrace();
                            DialogUtils.showUnknownErrorDialog(EditParentActivity.this);
                            setProgressOverlayVisibility(false);
                        }
                    });

                }
            });
            thread.start();

        }
    }

    /**
     * Reads the picked image, rotates and scales it, encodes it as PNG and uploads it together
     * with the parent id as a multipart request; only a successful upload ends the activity with
     * RESULT_OK.
     */
    private void updateProfilePicture() {

        try {
            final Map<String, RequestBody> fields = new HashMap<>();
            fields.put("id", RequestBody.create(MediaType.parse("text"), String.valueOf(parent.getParentId())));


            // The URI is opened twice because reading the rotation consumes one stream and
            // decoding needs a fresh one.
            int rotation = ImagePicker.getRotation(getContentResolver().openInputStream(newProfilePicture));
            InputStream imageStream = getContentResolver().openInputStream(newProfilePicture);
            Bitmap original = BitmapFactory.decodeStream(imageStream);
            imageStream.close();

            // The scale comes from the unrotated width: a 1280x960 image gives 0.5, so after a
            // 90-degree rotation the result is 480x640.
            float scaleSize = 640f / original.getWidth();

            Matrix matrix = new Matrix();
            // Rotation is applied before scaling; filtering is turned on in createBitmap to smooth
            // the resize.
            matrix.postRotate(rotation);
            matrix.postScale(scaleSize, scaleSize);

            ByteArrayOutputStream imageBaos = new ByteArrayOutputStream();

            Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);

            rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, imageBaos);

            // The source bitmap is recycled only after the rotated copy has been compressed into
            // the byte stream.
            original.recycle();

            byte[] imageBytes = imageBaos.toByteArray();

            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), imageBytes);

            // The form part is named picture and uses a random UUID as its file name.
            final MultipartBody.Part pictureBody = MultipartBody.Part.createFormData("picture", UUID.randomUUID().toString(), requestBody);

            Thread thread = new Thread(new Runnable() {
                public void run() {
                    LittleBirdAPIImplementation.getApi().updateParentProfilePicture(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), fields, pictureBody).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                setProgressOverlayVisibility(false);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                setProgressOverlayVisibility(false);
                                DialogUtils.showErrorDialog(EditParentActivity.this, R.string.profile_picture_upload_error_message);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            t.printStackTrace();
                            setProgressOverlayVisibility(false);
                            DialogUtils.showUnknownErrorDialog(EditParentActivity.this);
                        }
                    });
                }
            });
            thread.start();
        } catch (IOException e) {
            e.printStackTrace();
            setProgressOverlayVisibility(false);
            DialogUtils.showErrorDialog(EditParentActivity.this, R.string.profile_picture_upload_error_message);
        }
    }

    /**
     * A null id means a full check: null becomes 0, which is not the phone id, so the name is
     * checked and, because singleField is false, the phone too. The name id checks only the name
     * and returns; the phone id skips straight to the phone check.
     */
    private void validateField(Integer fieldId) {

        boolean singleField = fieldId != null;
        if (fieldId == null) {
            fieldId = 0;
        }

        if (fieldId != R.id.input_phone_number) {

            isNameValid = nameField.getText().toString().trim().length() > 0;

            if (!isNameValid) {
                nameField.setError(getString(R.string.error_message_name_empty));
            }

            if (singleField) {
                return;
            }
        }

        // Needs at least six characters after trimming, so 12345 fails and 123456 passes; the
        // picked country code is not counted.
        isPhoneNumberValid = phoneField.getText().toString().trim().length() >= 6;

        if (!isPhoneNumberValid) {
            phoneField.setError(getString(R.string.error_message_phone_not_valid));
        }
    }

    /**
     * Storing the picker in the field lets onActivityResult read its temp URI; request code 2
     * matches that handler.
     */
    public void showImageSelectionOptions() {
        imagePicker = new ImagePicker(this);
        Intent pickImageIntent = imagePicker.getPickImageIntent();
        startActivityForResult(pickImageIntent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves any earlier newProfilePicture unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                // A result without a data URI falls back to the picker's temp URI.
                if (data != null && data.getData() != null) {
                    newProfilePicture = data.getData();
                } else {
                    newProfilePicture = imagePicker.getTempImageUri();
                }

                // Shows the chosen image circle-cropped as a preview; it is uploaded only after a
                // successful save.
                Glide.with(this).load(newProfilePicture).apply(new RequestOptions().transform(new CircleCrop())).into(imageProfilePicture);
            }
        }
    }

    /**
     * Returns the final six characters, so abcdefgh gives cdefgh; text shorter than six characters
     * makes the start index negative, and substring throws.
     */
    public String getLastCharacters(String text) {
        int textLength = text.length();
        return text.substring(textLength - 6, textLength);
    }

    /**
     * Sends the given parent to the invitation endpoint and keeps the form open; the overlay is
     * hidden on success, on an error status and on failure.
     */
    public void resendInvitation(final Parent parent) {
        setProgressOverlayVisibility(true);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                LittleBirdAPIImplementation.getApi().resendParentInvitation(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), parent).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(EditParentActivity.this, R.string.message_invitation_sent, Toast.LENGTH_LONG).show();
                        } else {
                            DialogUtils.showUnknownErrorDialog(EditParentActivity.this);
                        }
                        setProgressOverlayVisibility(false);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        setProgressOverlayVisibility(false);
                        DialogUtils.showUnknownErrorDialog(EditParentActivity.this);
                    }
                });
            }
        });
        thread.start();
    }
}
