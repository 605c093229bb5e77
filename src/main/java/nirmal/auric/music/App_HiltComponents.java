/*
 * Lays out the Dagger component tree Hilt uses for the app, with SingletonC as the root. Each
 * builder module's subcomponents attribute hangs a child under the component that installs it.
 * ServiceC and ActivityRetainedC sit under SingletonC; ActivityC and ViewModelC sit under
 * ActivityRetainedC; FragmentC and ViewC sit under ActivityC; ViewWithFragmentC sits under
 * FragmentC. A child can use all of its ancestors' bindings, and a scoped binding lives as long as
 * the component instance that carries that scope. App, MainActivity and the two services are
 * injected through the injector interfaces that these components implement.
 */
package nirmal.auric.music;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

import nirmal.auric.music.di.AppModule;
import nirmal.auric.music.di.LyricsHelperEntryPoint;
import nirmal.auric.music.di.NetworkModule;
import nirmal.auric.music.playback.ExoDownloadService_GeneratedInjector;
import nirmal.auric.music.playback.MusicService_GeneratedInjector;
import nirmal.auric.music.recognition.MusicRecognitionViewModel_HiltModules;
import nirmal.auric.music.viewmodels.AccountSettingsViewModel_HiltModules;
import nirmal.auric.music.viewmodels.AccountViewModel_HiltModules;
import nirmal.auric.music.viewmodels.AlbumViewModel_HiltModules;
import nirmal.auric.music.viewmodels.ArtistAlbumsViewModel_HiltModules;
import nirmal.auric.music.viewmodels.ArtistItemsViewModel_HiltModules;
import nirmal.auric.music.viewmodels.ArtistSongsViewModel_HiltModules;
import nirmal.auric.music.viewmodels.ArtistViewModel_HiltModules;
import nirmal.auric.music.viewmodels.AutoPlaylistViewModel_HiltModules;
import nirmal.auric.music.viewmodels.BackupRestoreViewModel_HiltModules;
import nirmal.auric.music.viewmodels.BrowseViewModel_HiltModules;
import nirmal.auric.music.viewmodels.CachePlaylistViewModel_HiltModules;
import nirmal.auric.music.viewmodels.ChartsViewModel_HiltModules;
import nirmal.auric.music.viewmodels.ConnectivityViewModel_HiltModules;
import nirmal.auric.music.viewmodels.ExploreViewModel_HiltModules;
import nirmal.auric.music.viewmodels.HistoryViewModel_HiltModules;
import nirmal.auric.music.viewmodels.HomeViewModel_HiltModules;
import nirmal.auric.music.viewmodels.LibraryAlbumsViewModel_HiltModules;
import nirmal.auric.music.viewmodels.LibraryArtistsViewModel_HiltModules;
import nirmal.auric.music.viewmodels.LibraryMixViewModel_HiltModules;
import nirmal.auric.music.viewmodels.LibraryPlaylistsViewModel_HiltModules;
import nirmal.auric.music.viewmodels.LibrarySongsViewModel_HiltModules;
import nirmal.auric.music.viewmodels.LibraryViewModel_HiltModules;
import nirmal.auric.music.viewmodels.LocalPlaylistViewModel_HiltModules;
import nirmal.auric.music.viewmodels.LocalSearchViewModel_HiltModules;
import nirmal.auric.music.viewmodels.LoginViewModel_HiltModules;
import nirmal.auric.music.viewmodels.LyricsMenuViewModel_HiltModules;
import nirmal.auric.music.viewmodels.MoodAndGenresViewModel_HiltModules;
import nirmal.auric.music.viewmodels.NewReleaseViewModel_HiltModules;
import nirmal.auric.music.viewmodels.OnlinePlaylistViewModel_HiltModules;
import nirmal.auric.music.viewmodels.OnlineSearchSuggestionViewModel_HiltModules;
import nirmal.auric.music.viewmodels.OnlineSearchViewModel_HiltModules;
import nirmal.auric.music.viewmodels.SettingsViewModel_HiltModules;
import nirmal.auric.music.viewmodels.StatsViewModel_HiltModules;
import nirmal.auric.music.viewmodels.TopPlaylistViewModel_HiltModules;
import nirmal.auric.music.viewmodels.WrappedViewModel_HiltModules;
import nirmal.auric.music.viewmodels.YouTubeBrowseViewModel_HiltModules;

public final class App_HiltComponents {
  /**
   * Never instantiated: the class exists only to group the component and module declarations
   * nested in it.
   */
  private App_HiltComponents() {
  }

  /**
   * Installed in SingletonC, which makes ActivityRetainedC its child. SingletonC also implements
   * the retained-component builder entry point, and that entry point returns the builder bound
   * below.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each activity component is created from the retained
   * component, which outlives configuration changes, and can reach its bindings.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, so services get their component straight from the application
   * component and never see the activity branch.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so a view model's component sees retained-scope bindings but
   * nothing from ActivityC, which does not survive a configuration change.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Root component. It carries both the jakarta and javax Singleton annotations, so bindings
   * scoped with either one are accepted, with one instance per SingletonC. AppModule and
   * NetworkModule add the app's own bindings, and ApplicationContextModule supplies the
   * application Context. Implementing App_GeneratedInjector gives it injectApp. Implementing
   * LyricsHelperEntryPoint lets code outside injection read bindings from this component.
   */
  @Singleton
  @javax.inject.Singleton
  @Component(
      modules = {
          AppModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class
      }
  )
  public abstract static class SingletonC implements App_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      SingletonComponent,
      GeneratedComponent,
      LyricsHelperEntryPoint {
  }

  @ServiceScoped
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent,
      MusicService_GeneratedInjector,
      ExoDownloadService_GeneratedInjector,
      GeneratedComponent {
    /**
     * ServiceComponentBuilder requires the service to be set before build(). That service then
     * becomes a binding inside this component.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC, created once per activity instance. It injects MainActivity
   * through MainActivity_GeneratedInjector. Its entry points hand out the fragment and view
   * builders and the default ViewModel factories, and those factories send view model creation on
   * to ViewModelC.
   */
  @ActivityScoped
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      DefaultViewModelFactories.ActivityEntryPoint,
      GeneratedComponent,
      MainActivity_GeneratedInjector {
    // ActivityComponentManager reaches this builder through the entry point that ActivityRetainedC
    // implements; the activity must be set before build().
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC, one per view model instance. Each BindsModule contributes one view
   * model's binding. HiltWrapper_HiltViewModelFactory_ViewModelModule adds the factory wiring, and
   * HiltViewModelFactory reads the result through ViewModelFactoriesEntryPoint. These view models
   * match the ones whose KeyModule is installed in ActivityRetainedC, so adding or removing a view
   * model means editing both lists.
   */
  @ViewModelScoped
  @Subcomponent(
      modules = {
          AccountSettingsViewModel_HiltModules.BindsModule.class,
          AccountViewModel_HiltModules.BindsModule.class,
          AlbumViewModel_HiltModules.BindsModule.class,
          ArtistAlbumsViewModel_HiltModules.BindsModule.class,
          ArtistItemsViewModel_HiltModules.BindsModule.class,
          ArtistSongsViewModel_HiltModules.BindsModule.class,
          ArtistViewModel_HiltModules.BindsModule.class,
          AutoPlaylistViewModel_HiltModules.BindsModule.class,
          BackupRestoreViewModel_HiltModules.BindsModule.class,
          BrowseViewModel_HiltModules.BindsModule.class,
          CachePlaylistViewModel_HiltModules.BindsModule.class,
          ChartsViewModel_HiltModules.BindsModule.class,
          ConnectivityViewModel_HiltModules.BindsModule.class,
          ExploreViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HistoryViewModel_HiltModules.BindsModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LibraryAlbumsViewModel_HiltModules.BindsModule.class,
          LibraryArtistsViewModel_HiltModules.BindsModule.class,
          LibraryMixViewModel_HiltModules.BindsModule.class,
          LibraryPlaylistsViewModel_HiltModules.BindsModule.class,
          LibrarySongsViewModel_HiltModules.BindsModule.class,
          LibraryViewModel_HiltModules.BindsModule.class,
          LocalPlaylistViewModel_HiltModules.BindsModule.class,
          LocalSearchViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          LyricsMenuViewModel_HiltModules.BindsModule.class,
          MoodAndGenresViewModel_HiltModules.BindsModule.class,
          MusicRecognitionViewModel_HiltModules.BindsModule.class,
          NewReleaseViewModel_HiltModules.BindsModule.class,
          OnlinePlaylistViewModel_HiltModules.BindsModule.class,
          OnlineSearchSuggestionViewModel_HiltModules.BindsModule.class,
          OnlineSearchViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          StatsViewModel_HiltModules.BindsModule.class,
          TopPlaylistViewModel_HiltModules.BindsModule.class,
          WrappedViewModel_HiltModules.BindsModule.class,
          YouTubeBrowseViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Through ViewModelComponentBuilder each view model component receives its own
    // SavedStateHandle before build().
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  @ViewScoped
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC, one per fragment. It installs the view-with-fragment builder module and
   * provides the fragment-level default ViewModel factories through
   * DefaultViewModelFactories.FragmentEntryPoint.
   */
  @FragmentScoped
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      DefaultViewModelFactories.FragmentEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC, for views whose context is the activity rather than a fragment.
   */
  @ViewScoped
  @Subcomponent
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of SingletonC that lives across activity configuration changes. It installs the
   * ActivityC and ViewModelC builder modules, so both branch from it. It also installs the
   * lifecycle and SavedStateHandle modules, plus one KeyModule for each listed view model, which
   * registers that class with the Hilt view model factory.
   */
  @ActivityRetainedScoped
  @Subcomponent(
      modules = {
          AccountSettingsViewModel_HiltModules.KeyModule.class,
          AccountViewModel_HiltModules.KeyModule.class,
          AlbumViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          ArtistAlbumsViewModel_HiltModules.KeyModule.class,
          ArtistItemsViewModel_HiltModules.KeyModule.class,
          ArtistSongsViewModel_HiltModules.KeyModule.class,
          ArtistViewModel_HiltModules.KeyModule.class,
          AutoPlaylistViewModel_HiltModules.KeyModule.class,
          BackupRestoreViewModel_HiltModules.KeyModule.class,
          BrowseViewModel_HiltModules.KeyModule.class,
          CachePlaylistViewModel_HiltModules.KeyModule.class,
          ChartsViewModel_HiltModules.KeyModule.class,
          ConnectivityViewModel_HiltModules.KeyModule.class,
          ExploreViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HistoryViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LibraryAlbumsViewModel_HiltModules.KeyModule.class,
          LibraryArtistsViewModel_HiltModules.KeyModule.class,
          LibraryMixViewModel_HiltModules.KeyModule.class,
          LibraryPlaylistsViewModel_HiltModules.KeyModule.class,
          LibrarySongsViewModel_HiltModules.KeyModule.class,
          LibraryViewModel_HiltModules.KeyModule.class,
          LocalPlaylistViewModel_HiltModules.KeyModule.class,
          LocalSearchViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          LyricsMenuViewModel_HiltModules.KeyModule.class,
          MoodAndGenresViewModel_HiltModules.KeyModule.class,
          MusicRecognitionViewModel_HiltModules.KeyModule.class,
          NewReleaseViewModel_HiltModules.KeyModule.class,
          OnlinePlaylistViewModel_HiltModules.KeyModule.class,
          OnlineSearchSuggestionViewModel_HiltModules.KeyModule.class,
          OnlineSearchViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          StatsViewModel_HiltModules.KeyModule.class,
          TopPlaylistViewModel_HiltModules.KeyModule.class,
          WrappedViewModel_HiltModules.KeyModule.class,
          YouTubeBrowseViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      GeneratedComponent {
    // Obtained from SingletonC through the retained-component builder entry point, and held by
    // ActivityRetainedComponentManager across configuration changes.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Installed in FragmentC, which makes ViewWithFragmentC its child.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, which makes FragmentC its child.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, which makes ViewC its child.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }
}
