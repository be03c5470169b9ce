/**
 * Holds the options dialog listener host for which a ResetNetworkTask runs.
 */
public class ViewHolder
{
	private final OptionsDialog.ListenerHost source;

	public ViewHolder(OptionsDialog.ListenerHost host) {
		this.source = host;
	}

	public static OptionsDialog.ListenerHost getSource(ViewHolder holder) {
		return holder.source;
	}
}
