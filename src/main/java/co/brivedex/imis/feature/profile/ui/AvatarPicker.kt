package co.brivedex.imis.feature.profile.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/** Opens the system photo picker or the camera for a new profile photo. */
class AvatarPickerActions(
    val launchGallery: () -> Unit,
    val launchCamera: () -> Unit,
)

/**
 * The system pickers for the profile photo: the photo picker, and the camera once its permission
 * is granted. A picked photo reaches [onPicked] as the `avatar` part.
 */
@Composable
fun rememberAvatarPicker(onPicked: (MultipartBody.Part) -> Unit): AvatarPickerActions {
    val context = LocalContext.current
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        onAvatarResult(context, onPicked, uri)
    }
    var cameraUri by rememberSaveable { mutableStateOf<Uri?>(null) }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        if (saved) onAvatarResult(context, onPicked, cameraUri)
    }
    val takePhoto = {
        val uri = newAvatarPhotoUri(context)
        cameraUri = uri
        camera.launch(uri)
    }
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) takePhoto()
    }
    return AvatarPickerActions(
        launchGallery = { gallery.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
        launchCamera = {
            val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            if (granted) takePhoto() else permission.launch(Manifest.permission.CAMERA)
        },
    )
}

/** Reads the picked photo into the `avatar` part; nothing is sent when there is no photo or it cannot be read. */
private fun onAvatarResult(context: Context, onPicked: (MultipartBody.Part) -> Unit, uri: Uri?) {
    uri ?: return
    val resolver = context.contentResolver
    val bytes = runCatching { resolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull() ?: return
    val type = resolver.getType(uri) ?: "image/jpeg"
    onPicked(MultipartBody.Part.createFormData("avatar", "avatar.jpg", bytes.toRequestBody(type.toMediaTypeOrNull())))
}

/** A new file in the cache's avatar folder for the camera to write, shared through the FileProvider. */
private fun newAvatarPhotoUri(context: Context): Uri {
    val file = File(context.cacheDir, "avatar/photo_${System.currentTimeMillis()}.jpg")
    file.parentFile?.mkdirs()
    return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
}
