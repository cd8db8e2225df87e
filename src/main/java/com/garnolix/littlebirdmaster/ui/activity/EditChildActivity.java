/*
 * Lets a parent create or edit one child account. The form gathers a name, a country and a phone
 * number, and a picked photo is checked on the device to contain exactly one face before the data
 * goes to the remote API. onCreate chooses the mode from the launch extras and stores the child
 * and an update flag in the view model, which every later step reads. Finish runs validation, then
 * createAccount or updateAccount; on success each chains into updateProfilePicture when a photo
 * Uri is held, and RESULT_OK is returned only after the last request succeeds.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.hbb20.CountryCodePicker;
import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.Child;
import com.garnolix.littlebirdmaster.repository.local.sharedPreferences.SharedPreferencesHelper;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.ui.viewModel.EditChildViewModel;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;
import com.garnolix.littlebirdmaster.util.DialogUtils;
import com.garnolix.littlebirdmaster.util.ImagePicker;
import com.garnolix.littlebirdmaster.util.ImageProcessing;
import com.garnolix.littlebirdmaster.util.IntentHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

public class EditChildActivity extends AppCompatActivity
{
	/**
	 * Holds the state all steps share: the child being edited, the update flag, the chosen photo
	 * Uri and the map of face-image checks.
	 */
	private EditChildViewModel viewModel;
	/**
	 * Set by validateField, or both set to true when an existing child prefills the form;
	 * createAccount and updateAccount send nothing unless both are true.
	 */
	private boolean isNameValid, isPhoneNumberValid;
	/**
	 * Kept from showImageSelectionOptions so onActivityResult can fall back to its temporary Uri
	 * when the result intent carries no data, as with a camera capture.
	 */
	private ImagePicker imagePicker;

	@BindView(R.id.progress_overlay) View progressOverlay;
	@BindView(R.id.text_toolbar_title) TextView toolbarTitle;
	@BindView(R.id.input_name) TextView nameField;
	@BindView(R.id.input_country_code) CountryCodePicker countryCodePicker;
	@BindView(R.id.input_phone_number) TextView phoneField;
	@BindView(R.id.button_finish) TextView buttonFinish;
	@BindView(R.id.button_go_back) ImageView buttonGoBack;
	@BindView(R.id.button_information) ImageView buttonInformation;
	@BindView(R.id.image_profile_picture) ImageView imageProfilePicture;
	@BindView(R.id.button_resend_invitation) TextView buttonResendInvitation;
	@BindView(R.id.button_delete_child) TextView buttonDeleteChild;
	@BindView(R.id.text_face_recognition_training_picture_selection_instructions) View guidelinesText;


	/**
	 * One listener serves every button and dispatches on the clicked view's id; resend and delete
	 * are wired to it only in update mode.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override public void onClick(View view)
		{
			switch(view.getId())
			{
				// Validating both fields first refreshes the validity flags even if neither field
				// lost focus before the tap.
				case R.id.button_finish:
					validateField(null);

					// Updates skip the training-picture check; only new accounts need every entry
					// in the face-image map marked valid.
					if(viewModel.isUpdate())
						updateAccount();
					else
					{
						if(checkTrainingPicturesCount())
							createAccount();
						else
							new AlertDialog.Builder(EditChildActivity.this, R.style.NativeDialog).setMessage(R.string.error_message_training_pictures_required).create().show();
					}
					break;
				case R.id.button_go_back:
					finish();
					break;
				case R.id.image_profile_picture:
					checkPermissions();
					break;
				case R.id.text_face_recognition_training_picture_selection_instructions:
				case R.id.button_information:
					IntentHelper.goToInformationActivity(EditChildActivity.this);
					break;
				case R.id.button_resend_invitation:
					resendInvitation(viewModel.getChild());
					break;
				case R.id.button_delete_child:
					confirmChildDeletion();
					break;
			}
		}
	};

	/**
	 * Request code 1 here must match the check in onRequestPermissionsResult, and the 2 passed on
	 * must match the case in onActivityResult.
	 */
	private void checkPermissions()
	{
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
			showImageSelectionOptions(2);
		else
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if(requestCode == 1)
		{
			// An empty grantResults array is treated as a denial and shows the toast.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				showImageSelectionOptions(2);
			else
				Toast.makeText(EditChildActivity.this, R.string.message_read_external_storage_required, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Passes the id of the field that lost focus, so validateField checks only that field instead
	 * of both.
	 */
	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener()
	{
		@Override public void onFocusChange(View view, boolean hasFocus)
		{
			if(!hasFocus)
				validateField(view.getId());
		}
	};


	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_child);

		// The view model is scoped to this activity and survives configuration changes; onCreate
		// still reapplies the mode and child from the extras each time.
		viewModel = ViewModelProviders.of(this).get(EditChildViewModel.class);

		// Binding has to follow setContentView because the views are looked up in the inflated
		// layout, and the listener setup below needs the bound fields.
		ButterKnife.bind(this);

		//Initialize onClickListeners.
		buttonFinish.setOnClickListener(onClickListener);
		buttonGoBack.setOnClickListener(onClickListener);
		imageProfilePicture.setOnClickListener(onClickListener);
		nameField.setOnFocusChangeListener(onFocusChangeListener);
		phoneField.setOnFocusChangeListener(onFocusChangeListener);

		// Without extras, no mode or title is set, and the information buttons and any saved photo
		// stay unwired.
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			// The index is zero-based, so index 0 shows as child account 1 in the title.
			int childIndex = extras.getInt("intent_extra_key_index");
			String titleFormat = getString(R.string.label_child_account);
			toolbarTitle.setText(String.format(titleFormat, childIndex + 1));

			// A non-null child extra selects update mode; otherwise the form creates a new account
			// using the view model's own child.
			if(extras.containsKey("intent_extra_key_child") && extras.get("intent_extra_key_child") != null)
			{
				viewModel.setUpdate(true);

				buttonFinish.setText(R.string.label_update);
				buttonResendInvitation.setVisibility(View.VISIBLE);
				buttonResendInvitation.setOnClickListener(onClickListener);
				buttonDeleteChild.setVisibility(View.VISIBLE);
				buttonDeleteChild.setOnClickListener(onClickListener);

				Child child = (Child)extras.get("intent_extra_key_child");
				viewModel.setChild(child);
				fillFieldsWithChildData(child);
			}
			else
			{
				viewModel.setUpdate(false);
				buttonFinish.setText(R.string.label_create_account);
			}

			buttonInformation.setOnClickListener(onClickListener);
			guidelinesText.setOnClickListener(onClickListener);

			// Restores a photo already picked in this view model, for example after the activity
			// is recreated; it replaces the remote picture loaded by fillFieldsWithChildData.
			Uri profilePicture = viewModel.getProfilePicture();
			if(profilePicture != null)
				Glide.with(this).load(profilePicture).apply(new RequestOptions().transform(new CircleCrop())).into(imageProfilePicture);

		}
	}

	private void fillFieldsWithChildData(Child child)
	{
		nameField.setText(child.getName());
		countryCodePicker.setCountryForNameCode(child.getCountryNameCode());
		phoneField.setText(child.getPhoneNumber());

		// Prefilled values count as valid, so Update works without editing either field; the
		// Finish click still revalidates both.
		isNameValid = true;
		isPhoneNumberValid = true;

		if(child.getProfilePictureUrl() != null)
			Glide.with(this).load(child.getProfilePictureUrl()).apply(new RequestOptions().transform(new CircleCrop())).into(imageProfilePicture);
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
	 */
	private void setProgressOverlayVisibility(boolean isLoading)
	{
		int visibility = isLoading ? View.VISIBLE : View.GONE;

		progressOverlay.setVisibility(visibility);
	}

	/**
	 * Creates the account of a child, sending a request to the server to trigger this action.
	 * If the request is successful, it proceeds to update the profile picture of the existing
	 * account.
	 */
	public void createAccount()
	{
		// The photo check runs before the field flags, so a form that has no photo only shows this
		// toast, whatever its fields hold.
		if(viewModel.getProfilePicture() == null)
		{
			Toast.makeText(this, R.string.face_recognition_training_required, Toast.LENGTH_LONG).show();

		}
		else if(isNameValid && isPhoneNumberValid)
		{
			setProgressOverlayVisibility(true);

			// On API 24 and later the first entry of the configured locale list is used, and older
			// versions use the single locale field; only the language code, such as "en", is sent.
			Locale loc = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;

			//Fill the child with the data entered in the form.
			final Child child = viewModel.getChild();
			child.setLocale(loc.getLanguage());
			child.setName(nameField.getText().toString());
			child.setCountryCode(countryCodePicker.getSelectedCountryCode());
			child.setCountryNameCode(countryCodePicker.getSelectedCountryNameCode());
			child.setPhoneNumber(phoneField.getText().toString());
			// The parent id is read from stored preferences under the logged-in parent key.
			child.setParentId(SharedPreferencesHelper.getInstance().loadInteger("key_logged_in_parent_id"));

			// The call is enqueued from a separate thread, and the response handlers below either
			// continue the flow or report the error.
			Thread thread = new Thread(new Runnable()
			{
				@Override public void run()
				{
					LittleBirdAPIImplementation.getApi().createChild(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), child).enqueue(new Callback<ResponseBody>()
					{
						@Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
						{
							// Only status 201 with a body goes on; any other success code, a
							// missing body or a parse error falls through and hides the overlay.
							if(response.isSuccessful() && response.code() == 201)
							{
								try
								{
									if(response.body() != null)
									{
										//Update this child's ID with the one obtained from the server.
										JSONObject jsonObject = new JSONObject(response.body().string());
										// updateProfilePicture sends this server-assigned id as
										// its id field, so it has to be stored first.
										child.setChildId(jsonObject.getInt("child_id"));

										//Update the profile picture if the user has previously taken a picture.
										if(viewModel.getProfilePicture() == null)
										{
											setProgressOverlayVisibility(false);
											setResult(RESULT_OK);
											finish();
										}
										else
										{
											// The overlay stays visible here; updateProfilePicture
											// hides it when its own request ends.
											updateProfilePicture();
										}
										// Returning skips the overlay hiding below, which serves
										// only the paths that stop at this point.
										return;
									}
								}
								catch(Exception e)
								{
									e.printStackTrace();
									DialogUtils.showUnknownErrorDialog(EditChildActivity.this);
								}
							}
							else if(response.code() == 422)
							{
								// A 422 shows the on-hold message; other failure codes just hide
								// the overlay with no dialog.
								DialogUtils.showErrorDialog(EditChildActivity.this, R.string.message_account_on_hold_check_your_status);
							}

							setProgressOverlayVisibility(false);
						}

						@Override public void onFailure(Call<ResponseBody> call, Throwable t)
						{
							t.printStackTrace();

							DialogUtils.showUnknownErrorDialog(EditChildActivity.this);
							setProgressOverlayVisibility(false);
						}
					});
				}
			});
			thread.start();
		}
	}

	/**
	 * Sends a request to the server to update the information about an existing child user.
	 * If the request is successful and the child uploaded a profile picture, it proceeds to update the profile picture.
	 */
	public void updateAccount()
	{
		// Unlike createAccount, no photo is required, and the locale and parent id stay as the
		// loaded child has them.
		if(isNameValid && isPhoneNumberValid)
		{
			setProgressOverlayVisibility(true);

			final Child child = viewModel.getChild();
			child.setName(nameField.getText().toString());
			child.setCountryCode(countryCodePicker.getSelectedCountryCode());
			child.setCountryNameCode(countryCodePicker.getSelectedCountryNameCode());
			child.setPhoneNumber(phoneField.getText().toString());

			Thread thread = new Thread(new Runnable()
			{
				@Override public void run()
				{
					LittleBirdAPIImplementation.getApi().updateChild(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), child).enqueue(new Callback<ResponseBody>()
					{
						@Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
						{
							if(response.isSuccessful())
							{
								if(viewModel.getProfilePicture() == null)
								{
									setProgressOverlayVisibility(false);
									setResult(RESULT_OK);
									finish();
								}
								else
								{
									updateProfilePicture();
								}
							}
							else
							{
								// Every unsuccessful status is reported with the
								// already-registered message.
								setProgressOverlayVisibility(false);
								DialogUtils.showErrorDialog(EditChildActivity.this, R.string.message_id_already_registered);
							}
						}

						@Override public void onFailure(Call<ResponseBody> call, Throwable t)
						{
							t.printStackTrace();
							DialogUtils.showUnknownErrorDialog(EditChildActivity.this);

							setProgressOverlayVisibility(false);
						}
					});
				}
			});
			thread.start();
		}
	}

	/**
	 * Sends a request to the server to update the child profile picture.
	 * If the operation is successful, the activity result is set to {@link #RESULT_OK} and the
	 * activity exits.
	 */
	private void updateProfilePicture()
	{
		try
		{
			final Map<String, RequestBody> fields = new HashMap<>();
			// The child id must already be set, either from the loaded child or from the creation
			// response.
			fields.put("id", RequestBody.create(MediaType.parse("text"), String.valueOf(viewModel.getChild().getChildId())));

			//Rotate image to be in vertical orientation
			InputStream input = getContentResolver().openInputStream(viewModel.getProfilePicture());
			// Rotation is read from this first stream; a second stream is opened below so decoding
			// starts from the first byte.
			int rotation = ImagePicker.getRotation(input);

			//Resize image
			input = getContentResolver().openInputStream(viewModel.getProfilePicture());
			// The whole image is decoded at full size before any scaling.
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();

			float bitmapWidth = 640f;
			// The scale targets a width of 640 px. For example, a 1280 px wide image gets scale
			// 0.5 and the height shrinks in proportion.
			float scale = bitmapWidth / bitmap.getWidth();

			Matrix matrix = new Matrix();
			// Rotation is applied before scaling, and createBitmap applies the matrix to the full
			// source; with rotation 90 and scale 0.5, a 1280x960 image becomes 480x640.
			matrix.postRotate(rotation);
			matrix.postScale(scale, scale);

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// PNG is lossless, so the quality value of 100 does not change the output.
			Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true).compress(Bitmap.CompressFormat.PNG, 100, os);
			// The source bitmap is freed once the transformed copy has been written to the stream.
			bitmap.recycle();

			byte[] byteArr = os.toByteArray();
			RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), byteArr);
			// The upload goes as the form part "picture" with a random UUID as its file name.
			final MultipartBody.Part picture = MultipartBody.Part.createFormData("picture", UUID.randomUUID().toString(), requestBody);

			Thread thread = new Thread(new Runnable()
			{
				@Override public void run()
				{
					LittleBirdAPIImplementation.getApi().updateChildProfilePicture(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), fields, picture).enqueue(new Callback<ResponseBody>()
					{
						@Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
						{
							if(response.isSuccessful())
							{
								setProgressOverlayVisibility(false);
								setResult(RESULT_OK);
								finish();
							}
							else
							{
								setProgressOverlayVisibility(false);
								DialogUtils.showErrorDialog(EditChildActivity.this, R.string.profile_picture_upload_error_message);
							}
						}

						@Override public void onFailure(Call<ResponseBody> call, Throwable t)
						{
							t.printStackTrace();

							setProgressOverlayVisibility(false);
							DialogUtils.showUnknownErrorDialog(EditChildActivity.this);
						}
					});
				}
			});
			thread.start();
		}
		catch(IOException e)
		{
			// This path follows a successful create or update, so the error concerns only the
			// picture.
			e.printStackTrace();
			setProgressOverlayVisibility(false);
			DialogUtils.showErrorDialog(EditChildActivity.this, R.string.profile_picture_upload_error_message);
		}
	}

	private void validateField(Integer viewId)
	{
		// A null id validates both fields; the id of a field that lost focus validates only that
		// field.
		boolean validateAll = viewId == null;

		// Any id other than the phone field's, including the name field's, takes the name branch.
		if(viewId == null || viewId != R.id.input_phone_number)
		{
			//Validate name.
			String userName = nameField.getText().toString();
			isNameValid = userName.trim().length() > 0;
			if(!isNameValid)
				nameField.setError(getString(R.string.error_message_name_child_empty));

			// A single-field call for the name stops here; for viewId equal to R.id.input_name,
			// only isNameValid is updated.
			if(!validateAll)   //Stop validation of the field.
				return;
		}

		//Validate phone number.
		String userPhone = phoneField.getText().toString();
		// The trimmed text needs at least six characters, so "12345" fails while "123456" passes;
		// the characters themselves are not checked.
		isPhoneNumberValid = userPhone.trim().length() >= 6;
		if(!isPhoneNumberValid)
			phoneField.setError(getString(R.string.error_message_phone_child_not_valid));
	}

	/**
	 * Shows selection of images, allowing the user to choose between selecting from the internal
	 * storage or a native Camera app.
	 */
	public void showImageSelectionOptions(int type)
	{
		// A new picker is made for each request so onActivityResult reads the temporary Uri of
		// that request.
		imagePicker = new ImagePicker(this);
		startActivityForResult(imagePicker.getPickImageIntent(), type);
	}


	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker leaves the current photo unchanged.
		if(resultCode == RESULT_OK)
		{
			switch(requestCode)
			{
				case 2:
					//The imageUri is extracted from the intent data if it's not null, in case
					//it's from the media picker, or from the imagePicker if it's from a camera.
					final Uri imageUri = data != null && data.getData() != null ? data.getData() : imagePicker.getTempImageUri();

					// Face detection runs off the UI thread, and the overlay stays up until the
					// result is posted back.
					setProgressOverlayVisibility(true);

					Thread thread = new Thread(new Runnable()
					{
						@Override public void run()
						{
							// Fast mode with landmarks and no classification; only the number of
							// faces found is used.
							FaceDetector detector = new FaceDetector.Builder(getApplicationContext()).setLandmarkType(FaceDetector.ALL_LANDMARKS).setClassificationType(FaceDetector.NO_CLASSIFICATIONS).setMode(FaceDetector.FAST_MODE).build();

							boolean foundCompatibleFace = false;
							try
							{
								Bitmap bitmap = ImageProcessing.loadBitmap(imageUri);

								Frame frame = new Frame.Builder().setBitmap(bitmap).build();
								SparseArray<Face> faces = detector.detect(frame);

								// Exactly one face is required: no face, several faces, or an
								// exception while loading or detecting all reject the picture.
								foundCompatibleFace = faces.size() == 1;
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
							// Reached on every path, since any exception is caught above.
							detector.release();

							final boolean finalSuccess = foundCompatibleFace;
							// View and view-model changes happen on the UI thread, and a rejected
							// picture keeps the previous one.
							EditChildActivity.this.runOnUiThread(new Runnable()
							{
								@Override public void run()
								{
									if(finalSuccess)
									{
										viewModel.setProfilePicture(imageUri);

										Glide.with(EditChildActivity.this).load(viewModel.getProfilePicture()).apply(new RequestOptions().transform(new CircleCrop())).into(imageProfilePicture);
									}
									else
									{
										Toast.makeText(EditChildActivity.this, R.string.non_valid_face_recognition_training, Toast.LENGTH_LONG).show();
									}

									setProgressOverlayVisibility(false);
								}
							});
						}
					});
					thread.start();

					break;
			}
		}
	}

	/**
	 * Checks that all the face training pictures have been provided.
	 * @return a boolean indicating whether the check is successful or not.
	 */
	private boolean checkTrainingPicturesCount()
	{
		// Every value in the map must be true; an empty map passes.
		boolean success = true;

		for(boolean value : viewModel.getValidFaceImagesMap().values())
		{
			if(!value)
			{
				success = false;
				break;
			}
		}

		return success;
	}

	/**
	 * Sends the child the caller passes in; the button is wired only in update mode, where that
	 * child came from the extras.
	 */
	public void resendInvitation(final Child child)
	{
		setProgressOverlayVisibility(true);

		new Thread(new Runnable()
		{
			@Override public void run()
			{
				LittleBirdAPIImplementation.getApi().resendChildInvitation(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), child).enqueue(new Callback<ResponseBody>()
				{
					@Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
					{
						if(response.isSuccessful())
							Toast.makeText(EditChildActivity.this, R.string.message_invitation_sent, Toast.LENGTH_LONG).show();
						else
							DialogUtils.showUnknownErrorDialog(EditChildActivity.this);

						setProgressOverlayVisibility(false);
					}

					@Override public void onFailure(Call<ResponseBody> call, Throwable t)
					{
						t.printStackTrace();

						setProgressOverlayVisibility(false);
						DialogUtils.showUnknownErrorDialog(EditChildActivity.this);
					}
				});
			}
		}).start();
	}

	private void confirmChildDeletion()
	{
		// Both dialog buttons share this listener: only the positive one deletes, and either one
		// dismisses the dialog.
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
		{
			@Override public void onClick(DialogInterface dialog, int which)
			{
				if(which == DialogInterface.BUTTON_POSITIVE)
				{
					setProgressOverlayVisibility(true);

					new Thread(new Runnable()
					{
						@Override public void run()
						{
							// Uses the id of the loaded child, which exists only in update mode,
							// where the delete button is shown.
							LittleBirdAPIImplementation.getApi().deleteChild(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), viewModel.getChild().getChildId()).enqueue(new Callback<ResponseBody>()
							{
								@Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
								{
									setProgressOverlayVisibility(false);
									if(response.isSuccessful())
										successfulChildDeletion();
									else
										DialogUtils.showUnknownErrorDialog(EditChildActivity.this);
								}

								@Override public void onFailure(Call<ResponseBody> call, Throwable t)
								{
									t.printStackTrace();

									setProgressOverlayVisibility(false);
									DialogUtils.showUnknownErrorDialog(EditChildActivity.this);
								}
							});
						}
					}).start();
				}

				dialog.dismiss();
			}
		};

		new AlertDialog.Builder(EditChildActivity.this, R.style.NativeDialog).setMessage(R.string.message_confirm_child_deletion)
										   .setPositiveButton(R.string.label_yes, onClickListener)
										   .setNegativeButton(R.string.label_no, onClickListener)
										   .create()
										   .show();
	}

	/**
	 * Posts the toast and finish to the UI thread, so it works from whichever thread calls it.
	 */
	private void successfulChildDeletion()
	{
		EditChildActivity.this.runOnUiThread(new Runnable()
		{
			@Override public void run()
			{
				Toast.makeText(EditChildActivity.this, R.string.message_child_deletcion_successful, Toast.LENGTH_LONG).show();

				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
