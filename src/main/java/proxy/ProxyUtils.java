package proxy;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

/**
 * Common utilities for proxies.
 */
public abstract class ProxyUtils extends Object {
  /**
   * Creates a new proxy instance which uses the provided handler to handle
   * calls dispatched by the proxy.
   */
  public static <T> T newProxy(Class<T> iface, InvocationHandler handler) {
    // A null handler yields a null proxy instead of an exception, so a handlerFor(null) result can
    // be passed straight in.
    if (handler == null) {
      return null;
    }
    // The proxy class is defined in this class's loader, so iface must be visible from it. The
    // cast only narrows the static type.
    return iface.cast(Proxy.newProxyInstance(ProxyUtils.class.getClassLoader(),
        new Class<?>[]{iface}, handler));
  }

  /**
   * Returns true if the collection contains 'name', or if this is a debug
   * build and the collection contains 'name:dev'.
   */
  public static boolean containsWithDebugSuffix(Collection<String> collection, String name) {
    // The ":dev" entry counts only on eng or userdebug builds. On user builds only the exact name
    // matches.
    return (collection.contains(name) || (isDebugBuild() && collection.contains(name + ":dev")));
  }

  /**
   * Returns an InvocationHandler which delegates all methods to the object {@code o}. The object's class loader is then
   * used to locate the corresponding delegate method.
   *
   * @param o the object to delegate to.
   * @return an {@link InvocationHandler} that wraps the object.
   */
  public static InvocationHandler handlerFor(Object o) {
    if (o == null) {
      return null;
    }

    return new DelegatingInvocationHandler(o);
  }

  /**
   * Handles a reflection call for a wrapped object by delegating to the
   * equivalent method on the target object with the same arguments.
   */
  private static class DelegatingInvocationHandler implements InvocationHandler {
    private final Object target;

    public DelegatingInvocationHandler(Object target) {
      this.target = target;
    }

    public Object getTarget() {
      return target;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      // Each call resolves the method again through the target's loader, so the target's class
      // need not be the one that declared the stub.
      Class<?> clazz = target.getClass();
      ClassLoader classLoader = clazz.getClassLoader();
      try {
        Method resolved = resolveMethod(method, classLoader);
        return resolved.invoke(target, args);
      } catch (InvocationTargetException e) {
        // Rethrows what the target method threw, so callers never see the reflective wrapper.
        throw e.getTargetException();
      } catch (ReflectiveOperationException e) {
        // Lookup and access failures become unchecked, because the proxied interface cannot
        // declare them.
        throw new RuntimeException("Reflection failed for method " + method, e);
      }
    }
  }

  private static boolean isDebugBuild() {
    String type = Build.TYPE;
    return "eng".equals(type) || "userdebug".equals(type);
  }

  /**
   * Returns the {@code Method} object corresponding to {@code staticStub} in {@code classLoader}.
   *
   * @throws ClassNotFoundException if the class cannot be located by the provided class loader
   * @throws NoSuchMethodException if the designated method is not found
   * @throws SecurityException if the request is denied by the security manager
   */
  public static Method resolveMethod(Method staticStub, ClassLoader classLoader)
      throws ClassNotFoundException, NoSuchMethodException {
    String declaringClass = staticStub.getDeclaringClass().getName();
    // Initializes the class if needed. The class must have the same binary name as the stub's
    // declaring class in that loader.
    Class<?> implClass = Class.forName(declaringClass, true, classLoader);
    Class<?>[] parameterTypes = staticStub.getParameterTypes();
    // Needs an exact name and parameter-type match on that class itself, because getDeclaredMethod
    // skips inherited methods.
    return implClass.getDeclaredMethod(staticStub.getName(), parameterTypes);
  }

  /**
   * Returns the target {@code Object} wrapped by the given {@link InvocationHandler} {@code ih}.
   * Returns null if {@code ih} is null.
   */
  public static Object unwrap(InvocationHandler ih) {
    if (ih == null) {
      return null;
    }
    // Any handler not created by handlerFor fails here with ClassCastException.
    DelegatingInvocationHandler handler = (DelegatingInvocationHandler) ih;
    return handler.getTarget();
  }
}
