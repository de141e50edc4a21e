package complex.messenger.controls;

// Marker type for the package-private MessageView.Line constructor
class MessageView$1 {
}
