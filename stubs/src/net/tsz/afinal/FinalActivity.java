// Stand-in for afinal's FinalActivity: after setContentView fills @ViewInject fields and binds their click methods by reflection.
package net.tsz.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedView();
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		initInjectedView();
	}

	private void initInjectedView() {
		// Fields are gathered from each class between the runtime class and FinalActivity, and
		// failures are rethrown. afinal itself reads only the activity class's own declared fields
		// and prints injection errors instead of throwing.
		for (Class<?> c = getClass(); c != FinalActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null)
					continue;
				View view = findViewById(inject.id());
				try {
					field.setAccessible(true);
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (view != null && inject.click().length() > 0)
					view.setOnClickListener(new MethodClick(inject.click()));
			}
		}
	}

	/** Calls the activity's public method of that name with the clicked view. */
	private class MethodClick implements View.OnClickListener {
		private final String methodName;

		MethodClick(String methodName) {
			this.methodName = methodName;
		}

		@Override
		public void onClick(View v) {
			try {
				Method m = FinalActivity.this.getClass().getMethod(methodName, View.class);
				m.invoke(FinalActivity.this, v);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof RuntimeException)
					throw (RuntimeException) e.getCause();
				throw new RuntimeException(e.getCause());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
