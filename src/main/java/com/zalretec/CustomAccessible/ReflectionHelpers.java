/*
 * Calls methods and constructors and reads fields by name through reflection, reaching non-public
 * members and members inherited from superclasses. Each call first works out the argument types
 * from the runtime argument values, unless the caller passes them. It then looks for an exact
 * signature match. If that fails it walks the superclass chain and picks the compatible candidate
 * with the lowest conversion cost. The chosen member is made accessible and used. Lookup and
 * invocation failures are logged through UiBotTrace and returned as null rather than thrown, so a
 * null result can mean failure, a void method or a genuinely null value.
 */
package com.zalretec.CustomAccessible;

import com.zalretec.UiBotTrace;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionHelpers
{
    /**
     * Shared zero-length type list used when no argument array is given, so the exact lookup
     * searches for a no-argument signature.
     */
    private static final Class[] EMPTY_CLASS_PARAMETERS = new Class[0];

    /**
     * Passing a null argument array gives an empty type list, so only zero-parameter methods
     * match, and invoke accepts the null array as no arguments.
     */
    public static Object callMethod(Object src, String methodName)
    {
        return callMethod(src, methodName, (Object[])null);
    }

    public static Object callDeclaredMethod(Object src, String methodName)
    {
        return callDeclaredMethod(src, methodName, (Object[])null);
    }

    /**
     * Public-method path: the types come from the runtime classes of args, the lookup includes
     * inherited public methods, and any failure along the way ends in a logged null.
     */
    public static Object callMethod(Object src, String methodName, Object... args)
    {
        if(src == null)
        {
            UiBotTrace.error("Reflection to call method " + methodName + ", can't run, source is null");
            return null;
        }

        Class[] argTypes = getArgTypes(args);
        Method m = getMethod(src, methodName, argTypes);

        return invokeMethod(src, m, args);
    }

    public static Object callDeclaredMethod(Object src, String methodName, Object... args)
    {
        if(src == null)
        {
            UiBotTrace.error("Reflection to call declared method " + methodName + ", can't run, source is null");
            return null;
        }

        Class[] argTypes = getArgTypes(args);
        Method m = getDeclaredMethod(src, methodName, argTypes);

        return invokeMethod(src, m, args);
    }

    /**
     * Explicit argTypes let a caller pick overloads that inference cannot reach, such as a
     * parameter of a reference type other than Object receiving a null argument, or an Integer
     * parameter, since inference turns an Integer into int.
     */
    public static Object callDeclaredMethod(Object src, String methodName, Object[] args, Class[] argTypes)
    {
        if(src == null)
        {
            UiBotTrace.error("Reflection to call declared method " + methodName + ", can't run, source is null");
            return null;
        }

        Method m = getDeclaredMethod(src, methodName, argTypes);

        return invokeMethod(src, m, args);
    }

    /**
     * The search can fall through to a superclass constructor, in which case the instance built is
     * of that superclass and not of cls.
     */
    public static Object callDeclaredConstructor(Class cls, Object[] args)
    {
        Class[] argTypes = getArgTypes(args);
        Constructor constructor = getDeclaredConstructor(cls, argTypes);

        return invokeConstructor( constructor, args );
    }

    public static Object callDeclaredConstructor(Class cls, Object[] args, Class[] argTypes)
    {
        Constructor constructor = getDeclaredConstructor(cls, argTypes);

        return invokeConstructor( constructor, args );
    }


    protected static Method getMethod(Object src, String methodName, Class[] argTypes)
    {
        return getMethodInternal(src, methodName, argTypes, true);
    }

    protected static Method getDeclaredMethod(Object src, String methodName, Class[] argTypes)
    {
        return getMethodInternal(src, methodName, argTypes, false);
    }

    /**
     * The exact lookup runs first. It uses the inferred types, so for a boxed argument it only
     * hits a primitive parameter; for example, an Integer argument finds foo(int) but not
     * foo(Integer). The superclass walk then catches what the exact lookup misses by compatibility
     * and cost. bPublic chooses between public members, including inherited ones, and members
     * declared in each class of any access.
     */
    protected static Method getMethodInternal(Object src, String methodName, Class[] argTypes, boolean bPublic)
    {
        Method m = null;

        Exception lastException = null;

        try
        {
            try
            {
                if(bPublic)
                {
                    m = src.getClass().getMethod( methodName, argTypes );
                } else
                {
                    m = src.getClass().getDeclaredMethod( methodName, argTypes );
                }
            }
            catch (NoSuchMethodException e)
            {
                //It's fine - we will try looking for it in base classes
            }

            //Try looking in base classes
            if(m == null)
            {
                // getDeclaredMethods lists only the class's own members, so this walk is what
                // reaches private or protected methods of superclasses. The walk stops before
                // Object, so Object's own methods are never found here in declared mode.
                for(Class cls = src.getClass(); cls != Object.class; cls = cls.getSuperclass())
                {
                    // Reset per class, so only the failure from the last class searched is logged,
                    // and a successful match leaves nothing to log.
                    lastException = null;
                    try
                    {
                        if(bPublic)
                        {
                            m = getMatchingMethod( cls.getMethods(), methodName, argTypes );
                        }
                        else
                        {
                            m = getMatchingMethod( cls.getDeclaredMethods(), methodName, argTypes );
                        }
                    }
                    catch (SecurityException se)
                    {
                        lastException = se;
                    }
                    catch (NoSuchMethodException nse)
                    {
                        lastException = nse;
                    }
                    if(m != null)
                    {
                        break;
                    }

                    UiBotTrace.info("Reflection getDeclaredMethod [" + methodName + "] NOT found in class " + cls.toString() +
                        "; searching in super class");
                }

                if(lastException != null)
                {
                    UiBotTrace.exception("Reflection getDeclaredMethod exception", lastException);
                }
            }

            // Public methods need no accessibility change here; invokeMethod sets it again in
            // either case before calling.
            if((!bPublic) && (m != null))
            {
                m.setAccessible(true);
            }
        }
        catch (SecurityException se)
        {
            UiBotTrace.exception("Reflection getDeclaredMethod", se);
        }

        return m;
    }

    /**
     * Returns null when m is null, when the invocation fails and when the target returns null or
     * is void, so the caller cannot tell these apart. InvocationTargetException here wraps an
     * exception thrown by the called method itself.
     */
    protected static Object invokeMethod(Object src, Method m, Object[] args)
    {
        try
        {
            if(m == null)
            {
                return null;
            }

            m.setAccessible(true);

            return m.invoke(src, args);
        }
        catch (IllegalArgumentException e)
        {
            UiBotTrace.exception("Reflection invokeMethod", e);
        }
        catch (IllegalAccessException e)
        {
            UiBotTrace.exception("Reflection invokeMethod", e);
        }
        catch (InvocationTargetException e)
        {
            UiBotTrace.exception("Reflection invoke method exception: ", e);
        }
        catch (Exception e)
        {
            // Any other exception lands here, such as a failure from setAccessible; m and src are
            // non-null at this point because of the early return and the callers' null checks.
            UiBotTrace.exception("Reflection invoke method exception: " + m.getName() + " on class: " + src.getClass() + " ex: ", e);
        }

        return null;
    }

    /**
     * Maps each argument to the class used for lookup. A null entry becomes Object and a Number
     * wrapper becomes its primitive; a Number with no primitive form keeps its class. Boolean and
     * Character are not Numbers, so they stay as wrappers; isAssignmentCompatible still lets them
     * match boolean and char parameters.
     */
    protected static Class[] getArgTypes(Object[] args)
    {
        Class[] argTypes = null;

        if (args != null)
        {
            argTypes = new Class[args.length];
            // For example, args {5, "x", null} become {int.class, String.class, Object.class}.
            // Because a null becomes Object, a null argument can only match a parameter declared
            // as Object.
            for (int i = 0; i < args.length; ++i) {

                //If any arg is null, we don't know what type it is
                Class argType = null;
                if(args[i] != null) {
                    argType = args[i].getClass();
                }
                else
                {
                    UiBotTrace.error("getArgTypes null argument, defaulting to Object class");
                    argType = Object.class;
                }

                // Convert any sort of Number (integer, long, float, double, etc) to its
                // primitive equivalent.
                if(Number.class.isAssignableFrom(argType) && getPrimitiveType(argType) != null)
                {
                    argType = getPrimitiveType(argType);
                }

                argTypes[i] = argType;
            }
        }
        else
        {
            argTypes = EMPTY_CLASS_PARAMETERS;
        }

        return argTypes;
    }


    public static Object getDeclaredField( Object src, String fieldName )
    {
        if((src == null) || (fieldName == null)) {
            throw new NullPointerException();
        }

        // The instance's runtime class starts the search, so fields declared in its superclasses
        // are reachable too.
        return getDeclaredField( src.getClass(), src, fieldName, false );
    }

    public static Object getDeclaredField( Class cls, String fieldName )
    {
        if((cls == null) || (fieldName == null)) {
            throw new NullPointerException();
        }

        // No instance is passed, so field.get receives null, which suits static fields.
        return getDeclaredField( cls, null, fieldName, false );
    }

    public static Object getDeclaredField( Object src, String fieldName, boolean quiet )
    {
        if((src == null) || (fieldName == null)) {
            throw new NullPointerException();
        }

        return getDeclaredField( src.getClass(), src, fieldName, quiet );
    }

    public static Object getDeclaredField( Class cls, String fieldName, boolean quiet )
    {
        if((cls == null) || (fieldName == null)) {
            throw new NullPointerException();
        }

        return getDeclaredField( cls, null, fieldName, quiet );
    }

    /**
     * Searches from cls upward for a field of that name in any class and reads it from src. quiet
     * silences only the lookup messages. Failures while reading are always logged.
     */
    protected static Object getDeclaredField( Class cls, Object src, String fieldName, boolean quiet )
    {
        if((cls == null) || (fieldName == null)) {
            throw new NullPointerException();
        }

        Field field = null;
        Exception lastException = null;
        // The null check stops the walk for a class with no superclass, such as an interface.
        // Object itself is never searched.
        for( Class currentClass = cls; currentClass != null && currentClass != Object.class; currentClass = currentClass.getSuperclass() )
        {
            // Reset per class, so a field found in a later class leaves no stale exception to log.
            lastException = null;
            try {
                field = currentClass.getDeclaredField( fieldName );
            } catch (NoSuchFieldException e) {
                lastException = e;
            }
            catch (SecurityException se)
            {
                lastException = se;
            }

            if(field != null)
            {
                break;
            }

            if(!quiet) {
                UiBotTrace.info("Reflection getDeclaredField [" + fieldName + "] field NOT found in class " + currentClass.toString() +
                    "; searching in super class");
            }
        }

        if(lastException != null)
        {
            if(!quiet) {
                UiBotTrace.exception("Reflection getDeclaredField exception", lastException);
            }
        }

        if( field != null )
        {

            try {
                // Needed to read private or protected fields; any exception it raises falls to the
                // catches below.
                field.setAccessible(true);

                return field.get(src);
            }
            catch (IllegalArgumentException e)
            {
                UiBotTrace.exception("Reflection setAccessible/get exception", e);
            }
            catch (IllegalAccessException e)
            {
                UiBotTrace.exception("Reflection setAccessible/get exception", e);
            }
            catch (SecurityException se)
            {
                UiBotTrace.exception("Reflection setAccessible/get exception", se);
            }
        }

        // Reached both when no field exists and when reading a found field failed, and either case
        // returns null.
        if(!quiet) {
            UiBotTrace.warning("Reflection getDeclaredField field not found: " + fieldName + " class: " + cls);
        }

        return null;
    }




    /**
     * A null args array works for a no-argument constructor. Every failure is logged and turned
     * into a null result.
     */
    protected static Object invokeConstructor(Constructor constructor, Object[] args)
    {
        try{
            if( constructor != null )
            {
                return constructor.newInstance(args);
            }
            else
            {
                UiBotTrace.error("invokeConstructor: Constructor not found");
            }
        }
        catch (InstantiationException e)
        {
            UiBotTrace.exception("invokeConstructor", e);
        }
        catch (IllegalAccessException e)
        {
            UiBotTrace.exception("invokeConstructor", e);
        }
        catch (IllegalArgumentException e)
        {
            UiBotTrace.exception("invokeConstructor", e);
        }
        catch (InvocationTargetException e)
        {
            UiBotTrace.exception("invokeConstructor", e);
        }

        return null;
    }


    /**
     * Same two-stage lookup as getMethodInternal, applied to constructors declared in cls and,
     * failing that, in each superclass up to but not including Object. setAccessible is applied to
     * whatever is found, so private constructors can be called.
     */
    protected static Constructor getDeclaredConstructor( Class cls, Class[] argTypes )
    {
        Constructor constructor = null;

        Class currentClass;

        Exception lastException = null;

        try
        {
            try
            {
                // Exact match on the given or inferred types; a null argTypes here is treated as
                // an empty parameter list by getDeclaredConstructor.
                constructor = cls.getDeclaredConstructor(argTypes);
            }
            catch (NoSuchMethodException e)
            {
                //It's fine - we will try looking for it in base classes
            }

            //Try looking in base classes
            if(constructor == null)
            {
                for (currentClass = cls; currentClass != Object.class; currentClass = currentClass.getSuperclass())
                {
                    // Reset per class so only the final class's failure is reported after a
                    // fruitless walk.
                    lastException = null;
                    try
                    {
                        constructor = getMatchingConstructor(currentClass.getDeclaredConstructors(), argTypes);
                    }
                    catch (SecurityException se)
                    {
                        lastException = se;
                    }
                    catch (NoSuchMethodException nse)
                    {
                        lastException = nse;
                    }

                    if(constructor != null)
                    {
                        break;
                    }

                    UiBotTrace.info("Reflection getDeclaredConstructor cstr not found in current class type; searching in super class");
                }

                if( lastException != null)
                {
                    UiBotTrace.exception("Reflection getDeclaredConstructor exception", lastException);
                }
            }

            if(constructor != null) {
                constructor.setAccessible(true);
            }
        }
        catch (SecurityException se)
        {
            UiBotTrace.exception("Reflection getDeclaredConstructor", se);
        }

        return constructor;
    }

    /**
     * A candidate must have the same parameter count and every parameter must accept its argument
     * type. Among the survivors the lowest total cost wins. Throwing when nothing fits lets the
     * walk move on to the superclass.
     */
    protected static Constructor getMatchingConstructor( Constructor[] cstrs, Class[] argTypes )
        throws NoSuchMethodException
    {
        int nArgs = argTypes.length;
        Constructor match = null;
        float bestCost = Float.MAX_VALUE;
        float cost = Float.MAX_VALUE;

        for (int i = 0, size = cstrs.length; i < size; ++i)
        {
            Class[] parmClasses = cstrs[i].getParameterTypes();
            int nParms = parmClasses.length;

            //No match on number of params
            if(nParms != nArgs)
            {
                continue;
            }

            boolean bFail = false;
            //Make sure each param matches what was req'd
            for (int j = 0; j < nParms; ++j)
            {
                if(!isAssignmentCompatible( parmClasses[j], argTypes[j] ))
                {
                    bFail = true;
                    break;
                }
            }

            if (!bFail)
            {
                cost = getTotalTransformationCost( argTypes, cstrs[i].getParameterTypes() );
                // The comparison is strict, so on a tie the earlier constructor in the reflection
                // array wins, and that order is not fixed by the platform.
                if (cost < bestCost)
                {
                    bestCost = cost;
                    match = cstrs[i];
                }
            }

        }

        if (match == null)
        {
            throw new NoSuchMethodException();
        }

        return match;
    }

    /**
     * Same selection as getMatchingConstructor, restricted to methods with the given name; for
     * example, with a String argument, foo(String) costs 0 and beats foo(Object) at 1.
     */
    protected static Method getMatchingMethod( Method[] methods, String name, Class[] argTypes )
        throws NoSuchMethodException
    {
        int nArgs = argTypes.length;
        Method match = null;
        float bestCost = Float.MAX_VALUE;
        float cost = Float.MAX_VALUE;

        for (int i = 0, size = methods.length; i < size; ++i)
        {
            if(methods[i].getName().equals( name ))
            {
                Class[] parmClasses = methods[i].getParameterTypes();
                int nParms = parmClasses.length;

                //No match on number of params
                if(nParms != nArgs)
                {
                    continue;
                }

                boolean bFail = false;
                //Make sure each param matches what was req'd
                for (int j = 0; j < nParms; ++j)
                {
                    if(!isAssignmentCompatible( parmClasses[j], argTypes[j] ))
                    {
                        bFail = true;
                        break;
                    }
                }

                if (!bFail)
                {
                    cost = getTotalTransformationCost( argTypes, methods[i].getParameterTypes() );
                    // Strict comparison keeps the first of equally cheap overloads in array order.
                    if (cost < bestCost)
                    {
                        bestCost = cost;
                        match = methods[i];
                    }
                }
            }
        }

        if (match == null)
        {
            throw new NoSuchMethodException();
        }

        return match;
    }


    /**
     * Returns true if an argument of type <code>argType</code>
     * can be accepted by a parameter of type <code>paramType</code>.
     * <p/>
     * A primitive parameter also accepts its matching wrapper type, and a primitive argument,
     * standing for its boxed value, fits a parameter that takes its wrapper, such as Integer,
     * Number or Object.
     */
    protected static final boolean isAssignmentCompatible( Class paramType, Class argType )
    {
        // If it can be assigned without needing auto-wrapping:
        if (paramType.isAssignableFrom( argType ))
        {
            return true;
        }

        if (argType.isPrimitive() && !paramType.isPrimitive())
        {
            return paramType.isAssignableFrom( getPrimitiveWrapper( argType ) );
        }

        // Only exact boxing pairs pass here and no primitive widening is done: an int argument
        // does not match a long parameter, since long is not assignable from int and Long is not
        // int.
        if (paramType.isPrimitive())
        {
            Class paramWrapperType = getPrimitiveWrapper( paramType );

            // getPrimitiveWrapper returns null for void, which leaves such a parameter unmatched.
            if (paramWrapperType != null)
            {
                return paramWrapperType.equals( argType );
            }
        }

        return false;
    }

    /**
     * Returns null for any class that is not one of the eight value primitives, including void and
     * reference types.
     */
    protected static Class getPrimitiveWrapper( Class primitiveType )
    {
        if(boolean.class.equals( primitiveType ))
        {
            return Boolean.class;
        }

        if(float.class.equals( primitiveType ))
        {
            return Float.class;
        }

        if(long.class.equals( primitiveType ))
        {
            return Long.class;
        }

        if(int.class.equals( primitiveType ))
        {
            return Integer.class;
        }

        if(short.class.equals( primitiveType ))
        {
            return Short.class;
        }

        if(byte.class.equals( primitiveType ))
        {
            return Byte.class;
        }

        if(double.class.equals( primitiveType ))
        {
            return Double.class;
        }

        if(char.class.equals( primitiveType ))
        {
            return Character.class;
        }

        return null;
    }

    /**
     * Inverse of getPrimitiveWrapper; any class other than the eight wrappers gives null, which
     * getArgTypes relies on to leave other Number types unchanged.
     */
    protected static Class getPrimitiveType( Class wrapperType )
    {
        if(Boolean.class.equals( wrapperType ))
        {
            return boolean.class;
        }

        if(Float.class.equals( wrapperType ))
        {
            return float.class;
        }

        if(Long.class.equals( wrapperType ))
        {
            return long.class;
        }

        if(Integer.class.equals( wrapperType ))
        {
            return int.class;
        }

        if(Short.class.equals( wrapperType ))
        {
            return short.class;
        }

        if(Byte.class.equals( wrapperType ))
        {
            return byte.class;
        }

        if(Double.class.equals( wrapperType ))
        {
            return double.class;
        }

        if(Character.class.equals( wrapperType ))
        {
            return char.class;
        }


        return null;
    }

    /**
     * Indexes destArgs by srcArgs' length, so the callers' parameter-count check is what keeps
     * this in bounds.
     */
    protected static float getTotalTransformationCost( Class[] srcArgs, Class[] destArgs )
    {
        float totalCost = 0.0f;

        for (int i = 0; i < srcArgs.length; i++)
        {
            Class srcClass, destClass;

            srcClass = srcArgs[i];
            destClass = destArgs[i];

            totalCost += getObjectTransformationCost( srcClass, destClass );
        }

        return totalCost;
    }

    /**
     * An exact match costs 0 and an interface the argument implements costs 0.25. Boxing or
     * unboxing costs 1. Otherwise the argument's class walks up its superclass chain to the
     * parameter, adding 1 per step and 1 more on passing the top. For example, a String argument
     * costs 1 for an Object parameter and 0 for a String one, and an int argument costs 1 for an
     * Integer parameter and 3 for an Object one.
     */
    protected static float getObjectTransformationCost( Class srcClass, Class destClass )
    {
        float cost = 0.0f;

        // Counts the boxing step and then measures from the converted type. For example, an int
        // argument for a Comparable parameter costs 1 for boxing, and Integer then meets the
        // interface for a further 0.25, giving 1.25.
        if (srcClass.isPrimitive() != destClass.isPrimitive())
        {
            cost++;
            srcClass = srcClass.isPrimitive() ? getPrimitiveWrapper( srcClass ) : getPrimitiveType( srcClass );
        }

        while (srcClass != null && !destClass.equals( srcClass ))
        {
            // An interface parameter ends the walk as soon as the current class can be assigned to
            // it, so implementing an interface is never charged per superclass step.
            if (destClass.isInterface() && isAssignmentCompatible( destClass, srcClass ))
            {
                // slight penalty for interface match.
                // we still want an exact match to override an interface match,
                // but
                // an interface match should override anything where we have to
                // get superclasses.
                cost += 0.25f;
                break;
            }
            cost++;
            srcClass = srcClass.getSuperclass();
        }

        /*
         * If the source class is null, we've travelled all the way up past
         * Object. We'll penalize this by adding 1 to the cost.
         */
        if (srcClass == null)
        {
            // Only happens when the walk never meets destClass, for example after an unboxing step
            // where getPrimitiveType returns null.
            cost += 1.0f;
        }

        return cost;
    }

}
