/*
 * Wraps the four views pop_dog_0 to pop_dog_3 found under a parent in PopDog objects, kept in one
 * array.
 */
package app.popup;

import android.view.View;

import net.caltano.garden.R;

public class PopDogGroup implements View.OnClickListener {
    /**
     * Index i holds the PopDog built from pop_dog_i.
     */
    public PopDog[] dogs = new PopDog[4];

    public PopDogGroup(View parent) {
        dogs[0] = new PopDog(parent.findViewById(R.id.pop_dog_0));
        dogs[1] = new PopDog(parent.findViewById(R.id.pop_dog_1));
        dogs[2] = new PopDog(parent.findViewById(R.id.pop_dog_2));
        dogs[3] = new PopDog(parent.findViewById(R.id.pop_dog_3));
    }

    @Override
    public void onClick(View v) {

    }
}
