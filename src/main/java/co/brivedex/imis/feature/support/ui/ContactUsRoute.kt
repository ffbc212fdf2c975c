package co.brivedex.imis.feature.support.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.datastore.preferences.protobuf.i1_2
import co.brivedex.imis.core.designsystem.R

/**
 * This function is private to the file, so the same-named helper in the other support screens does
 * not conflict.
 */
@Composable
private fun backButton() {
    Icon(i1_2.c(), stringResource(R.string.common_back))
}

@Composable
private fun firstNameField() {
    Text(stringResource(R.string.contact_form_first_name))
}

@Composable
private fun lastNameField() {
    Text(stringResource(R.string.contact_form_last_name))
}

@Composable
private fun mobileField() {
    Text(stringResource(R.string.contact_form_mobile))
}

/**
 * Uses its own string, separate from topicField, so the two labels can be changed independently.
 */
@Composable
private fun topicRequiredField() {
    Text(stringResource(R.string.contact_form_topic_required))
}

@Composable
private fun messageField() {
    Text(stringResource(R.string.contact_form_message))
}

@Composable
private fun titleField() {
    Text(stringResource(R.string.contact_title))
}

@Composable
private fun infoTabTitle() {
    Text(stringResource(R.string.contact_tab_info))
}

@Composable
private fun formTabTitle() {
    Text(stringResource(R.string.contact_tab_form))
}

@Composable
private fun topicField() {
    Text(stringResource(R.string.contact_form_topic))
}

/**
 * Kept apart from mobileInvalidMessage, so each validation outcome can carry its own text.
 */
@Composable
private fun mobileRequiredMessage() {
    Text(stringResource(R.string.validation_iran_mobile_required))
}

@Composable
private fun mobileInvalidMessage() {
    Text(stringResource(R.string.validation_iran_mobile_invalid))
}

@Composable
private fun emailField() {
    Text(stringResource(R.string.contact_form_email))
}

@Composable
private fun emailInvalidMessage() {
    Text(stringResource(R.string.contact_form_email_invalid))
}
