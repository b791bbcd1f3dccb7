/*
 * An empty public class: it holds no state and defines no behaviour.
 */
package AppBase.NuroEngineX;

public class Device
{
}
