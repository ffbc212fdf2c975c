/*
 * Tests SupportScreen and ChatScreen with Compose state set by hand, recording the events they
 * send. The first test covers the support menu and shows that the call row disappears when the
 * phone is only a space. The second walks through the chat: a failed message with retry, a pending
 * attachment removed by its close button, typing and sending, and the attachment sheet whose
 * camera entry both hides the sheet and calls the camera picker.
 */
package co.brivedex.imis.feature.support

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.feature.support.domain.model.ChatMessage
import co.brivedex.imis.feature.support.presentation.ChatPendingAttachment
import co.brivedex.imis.feature.support.presentation.ChatUiEvent
import co.brivedex.imis.feature.support.presentation.ChatUiState
import co.brivedex.imis.feature.support.presentation.SupportUiEvent
import co.brivedex.imis.feature.support.presentation.SupportUiState
import co.brivedex.imis.feature.support.ui.ChatAttachmentPickerActions
import co.brivedex.imis.feature.support.ui.ChatScreen
import co.brivedex.imis.feature.support.ui.SupportScreen
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SupportScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun theMenuOpensFaqsAndChatAndCallsThePhoneOnlyWhenThereIsOne() {
        // A phone is set, so the call row is shown with the support_call text formatted with that
        // number.
        var state by mutableStateOf(SupportUiState(supportPhone = "02100000000"))
        val events = mutableListOf<SupportUiEvent>()
        compose.setContent { SupportScreen(state, { events += it }) }
        compose.onNodeWithText(context.getString(R.string.support_faqs)).performClick()
        compose.onNodeWithText(context.getString(R.string.support_chat)).performClick()
        compose.onNodeWithText(context.getString(R.string.support_call, "02100000000")).performClick()
        assertEquals(listOf(SupportUiEvent.NavigateToFaqs, SupportUiEvent.NavigateToChat, SupportUiEvent.CallSupport), events)

        // A phone made of one space hides the call row; the text is formatted with that same space
        // to show the row is gone.
        state = SupportUiState(supportPhone = " ")
        compose.onNodeWithText(context.getString(R.string.support_call, " ")).assertDoesNotExist()
    }

    @Test
    fun theChatRetriesAFailedMessageSendsTextAndPicksAnAttachment() {
        // Positional ChatMessage arguments; the greeting's text must appear as sent.
        val greeting = ChatMessage(1, "سلام! چطور می‌توانیم کمکتان کنیم؟", null, null, "support", false, null)
        // The failed message has id -1, and retry must send that same id back.
        val failed = ChatMessage(-1, "کی می‌رسد؟", null, null, "me", isLocal = false, localFileUri = null, isFailed = true)
        // A pending image attachment, so its name and close button are on screen from the start.
        val attachment = ChatPendingAttachment(Uri.parse("content://media/1"), "رسید.jpg", "image/jpeg", isImage = true)
        var state by mutableStateOf(ChatUiState(messages = persistentListOf(greeting, failed), pendingAttachment = attachment))
        val events = mutableListOf<ChatUiEvent>()
        val picked = mutableListOf<String>()
        // Each picker records its own name, so the test can tell which one a sheet entry called.
        val pickers = ChatAttachmentPickerActions({ picked += "gallery" }, { picked += "camera" }, { picked += "file" })
        compose.setContent { ChatScreen(state, { events += it }, pickers, onBack = {}) }

        compose.onNodeWithText(greeting.message).assertExists()
        compose.onNodeWithText(context.getString(R.string.chat_send_error)).assertExists()
        compose.onNodeWithText(context.getString(R.string.error_retry)).performClick()
        assertEquals(ChatUiEvent.RetrySend(-1), events.last())

        compose.onNodeWithText("رسید.jpg").assertExists()
        // Closing the attachment must send ClearAttachment.
        compose.onNodeWithContentDescription(context.getString(R.string.common_close)).performClick()
        assertEquals(ChatUiEvent.ClearAttachment, events.last())

        // Typing only sends InputChanged; state is then updated by hand with the text and without
        // the attachment before Send is clicked.
        compose.onNodeWithText(context.getString(R.string.chat_input_placeholder)).performTextInput("ممنون")
        assertEquals(ChatUiEvent.InputChanged("ممنون"), events.last())
        state = state.copy(inputText = "ممنون", pendingAttachment = null)
        compose.onNodeWithContentDescription(context.getString(R.string.chat_send)).performClick()
        assertEquals(ChatUiEvent.Send, events.last())

        // The attach button only asks for the sheet, which appears once state sets
        // showAttachmentSheet; its camera entry must send HideAttachmentSheet and call the camera
        // picker and no other.
        compose.onNodeWithContentDescription(context.getString(R.string.chat_attach)).performClick()
        assertEquals(ChatUiEvent.ShowAttachmentSheet, events.last())
        state = state.copy(showAttachmentSheet = true)
        compose.onNodeWithText(context.getString(R.string.chat_attachment_camera)).performClick()
        assertEquals(ChatUiEvent.HideAttachmentSheet, events.last())
        assertEquals(listOf("camera"), picked)
    }
}
