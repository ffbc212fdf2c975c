/*
 * Builds ChatViewModel instances for Dagger: create() stores three providers, and each get() pulls
 * a Context and both chat use cases from them, then passes them to newInstance().
 */
package co.brivedex.imis.feature.support.presentation;

import android.content.Context;

import co.brivedex.imis.feature.support.domain.usecase.GetChatMessagesUseCase;
import co.brivedex.imis.feature.support.domain.usecase.SendChatMessageUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<GetChatMessagesUseCase> getChatMessagesProvider;

  private final Provider<SendChatMessageUseCase> sendChatMessageProvider;

  /**
   * The providers are stored but not called here.
   */
  private ChatViewModel_Factory(Provider<Context> contextProvider,
      Provider<GetChatMessagesUseCase> getChatMessagesProvider,
      Provider<SendChatMessageUseCase> sendChatMessageProvider) {
    this.contextProvider = contextProvider;
    this.getChatMessagesProvider = getChatMessagesProvider;
    this.sendChatMessageProvider = sendChatMessageProvider;
  }

  @Override
  public ChatViewModel get() {
    // Providers are called in constructor argument order, context first; each call to get()
    // resolves them again and constructs a new ChatViewModel, so the factory never holds a built
    // instance.
    return newInstance(contextProvider.get(), getChatMessagesProvider.get(),
        sendChatMessageProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<Context> contextProvider,
      Provider<GetChatMessagesUseCase> getChatMessagesProvider,
      Provider<SendChatMessageUseCase> sendChatMessageProvider) {
    return new ChatViewModel_Factory(contextProvider, getChatMessagesProvider, sendChatMessageProvider);
  }

  /**
   * Lets callers that already hold the three dependencies build a ChatViewModel directly without
   * providers; the arguments pass to the constructor unchanged.
   */
  public static ChatViewModel newInstance(Context context, GetChatMessagesUseCase getChatMessages,
      SendChatMessageUseCase sendChatMessage) {
    return new ChatViewModel(context, getChatMessages, sendChatMessage);
  }
}
