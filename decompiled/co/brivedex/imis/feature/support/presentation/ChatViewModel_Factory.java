package co.brivedex.imis.feature.support.presentation;

import android.content.Context;

import co.brivedex.imis.feature.support.domain.usecase.GetChatMessagesUseCase;
import co.brivedex.imis.feature.support.domain.usecase.SendChatMessageUseCase;

import inject.ValueProvider;

public final class ChatViewModel_Factory implements ValueProvider {
  private final ValueProvider contextProvider;

  private final ValueProvider getChatMessagesProvider;

  private final ValueProvider sendChatMessageProvider;

  /**
   * The providers are stored but not called here, so a mismatched provider only shows up later as
   * a ClassCastException in get().
   */
  private ChatViewModel_Factory(ValueProvider contextProvider,
      ValueProvider getChatMessagesProvider,
      ValueProvider sendChatMessageProvider) {
    this.contextProvider = contextProvider;
    this.getChatMessagesProvider = getChatMessagesProvider;
    this.sendChatMessageProvider = sendChatMessageProvider;
  }

  @Override
  public ChatViewModel get() {
    // Arguments resolve left to right (context, then the two use cases), and they resolve again on
    // each get().
    return newInstance((Context) contextProvider.get(), (GetChatMessagesUseCase) getChatMessagesProvider.get(),
        (SendChatMessageUseCase) sendChatMessageProvider.get());
  }

  public static ChatViewModel_Factory create(ValueProvider contextProvider,
      ValueProvider getChatMessagesProvider,
      ValueProvider sendChatMessageProvider) {
    return new ChatViewModel_Factory(contextProvider, getChatMessagesProvider, sendChatMessageProvider);
  }

  /**
   * Builds directly from dependencies that are already resolved, skipping the providers.
   */
  public static ChatViewModel newInstance(Context context, GetChatMessagesUseCase getChatMessages,
      SendChatMessageUseCase sendChatMessage) {
    return new ChatViewModel(context, getChatMessages, sendChatMessage);
  }
}
