/*
 * Builds UserFacade from four dependencies, each fetched from its provider when get() runs rather
 * than when the factory is created, so unscoped bindings hand a fresh object to each facade.
 * create wraps providers from the component's graph, and newInstance serves callers that already
 * hold the four values. Both construction paths pass arguments in the order the UserFacade
 * constructor declares them: user service, user details persistence, config repository, ticket
 * persistence.
 */
package ralbenor.com.au.ralbenor.facade;

import dagger.internal.Factory;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.api.IUserService;
import ralbenor.com.au.ralbenor.persistence.TicketPersistence;
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;

/**
 * Builds a UserFacade through its injected constructor. Nothing is cached here, so each get()
 * builds a new facade.
 */
public final class UserFacade_Factory implements Factory<UserFacade> {
  /**
   * Kept unresolved until get(), so building this factory triggers none of the four dependencies.
   */
  private final Provider<IUserService> userServiceProvider;

  private final Provider<UserDetailsPersistence> userDetailsPersistenceProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<TicketPersistence> ticketPersistenceProvider;

  public UserFacade_Factory(Provider<IUserService> userServiceProvider,
      Provider<UserDetailsPersistence> userDetailsPersistenceProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<TicketPersistence> ticketPersistenceProvider) {
    this.userServiceProvider = userServiceProvider;
    this.userDetailsPersistenceProvider = userDetailsPersistenceProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.ticketPersistenceProvider = ticketPersistenceProvider;
  }

  @Override
  public UserFacade get() {
    // Providers are called left to right; if one throws, the earlier ones have already been
    // resolved and no facade is returned.
    return new UserFacade(userServiceProvider.get(), userDetailsPersistenceProvider.get(), configRepositoryProvider.get(), ticketPersistenceProvider.get());
  }

  public static UserFacade_Factory create(Provider<IUserService> userServiceProvider,
      Provider<UserDetailsPersistence> userDetailsPersistenceProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<TicketPersistence> ticketPersistenceProvider) {
    return new UserFacade_Factory(userServiceProvider, userDetailsPersistenceProvider, configRepositoryProvider, ticketPersistenceProvider);
  }

  public static UserFacade newInstance(IUserService userService,
      UserDetailsPersistence userDetailsPersistence, ConfigRepository configRepository,
      TicketPersistence ticketPersistence) {
    return new UserFacade(userService, userDetailsPersistence, configRepository, ticketPersistence);
  }
}
