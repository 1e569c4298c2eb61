/*
 * Hosts the login form: inflates the layout, builds the FragmentLoginBinding and hands the login
 * click to its LoginFormPresenter. The presenter reads binding and callbacks straight from this
 * fragment, so both must be set before the user can act.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The e-mail and password form of the login screen.
 */
public final class LoginFragment extends Fragment {

    /** What the form needs from its screen. */
    interface Callbacks {
        void showProgress();

        void hideProgress();

        void saveCredential(String userId, String provider);
    }

    Callbacks callbacks;
    FragmentLoginBinding binding;
    /**
     * Created together with the fragment, before any view exists; it reads binding only when a
     * login is triggered.
     */
    final LoginFormPresenter presenter = new LoginFormPresenter(this);

    static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment restored with its activity gets its callbacks here.
        if (context instanceof Callbacks) {
            callbacks = (Callbacks) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        // Each new view gets a new binding, replacing the one from an earlier view.
        binding = new FragmentLoginBinding(root);
        binding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onLoginClicked();
            }
        });
        return root;
    }
}
